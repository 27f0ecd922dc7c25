/*
 * Shows a three-column grid of ShortcutItem entries downloaded from a URL given in the fragment's
 * arguments. onCreateView builds a modal loading dialog and reads the "url" and "isThemeActivity"
 * arguments. It then wires the adapter to the appThems list and, when online, starts a
 * FetchCallback thread that downloads through LauncherUtils.fetch. The result is posted back to
 * the main looper. There the dialog is dismissed and, if the fragment is still added,
 * parseAppThemesResponse refills appThems in place and notifies the adapter. The isThemeActivity
 * flag picks both the adapter's third argument and the JSON shape to parse.
 */
package com.selritor.samsung.launcher.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selritor.samsung.launcher.activity.ItemSpacingDecoration;
import com.selritor.samsung.launcher.adapter.AppThemeAdapter;
import com.selritor.samsung.launcher.model.AppThemesHolder;
import com.selritor.samsung.launcher.model.AppsCsHolder;
import com.selritor.samsung.launcher.model.ShortcutItem;
import com.selritor.samsung.launcher.util.LauncherUtils;
import com.google.gson.Gson;
import com.s9launcher.galaxy.s10.launcher.R;

import java.io.IOException;
import java.util.ArrayList;

public class AppThemeListFragment extends Fragment {
    private AppThemeAdapter adapter;
    RecyclerView recyclerView;
    private ProgressDialog pd_progressDialog;
    /**
     * The adapter is given this same list object, so it must be changed in place and never
     * reassigned, or the grid would stop seeing updates.
     */
    private ArrayList<ShortcutItem> appThems = new ArrayList<>();

    public AppThemeListFragment() {
    }

    @Override
    @SuppressLint("RestrictedApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_list, container, false);
        // The dialog is wrapped in the AlertDialogCustom style. Because it is not cancelable, only
        // a completed fetch or onPause closes it.
        pd_progressDialog = new ProgressDialog(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
        pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_progressDialog.setMessage(" Please wait...");
        pd_progressDialog.setCancelable(false);
        pd_progressDialog.setTitle("Loading");
        // With no arguments, url stays null and isThemeActivity stays false. That selects the 24
        // adapter argument and the AppsCsHolder parsing path.
        String url = null;
        boolean isThemeActivity = false;

        Bundle bundle = this.getArguments();

        if (bundle != null) {
            url = bundle.getString("url");
            isThemeActivity = bundle.getBoolean("isThemeActivity");
        }


        recyclerView = rootView.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(getActivity(), R.dimen.item_spacing));
        int spanCount = 3;

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        if (isThemeActivity) {
            adapter = new AppThemeAdapter(getActivity(), appThems, 20);
        } else {
            adapter = new AppThemeAdapter(getActivity(), appThems, 24);
        }
        recyclerView.setAdapter(adapter);

        // When offline, no fetch is started and the dialog is never shown, so the grid stays
        // empty.
        if (LauncherUtils.isOnline(getActivity(), false)) {
            fetchResponse(url, isThemeActivity);
        } else {
            Toast.makeText(getActivity(), "Internet is unavailable", Toast.LENGTH_LONG).show();
        }

        return rootView;
    }

    /**
     * Shows the progress dialog and fetches the tab's list off the main thread.
     */
    private void fetchResponse(String url, final boolean isThemeActivity) {
        // The dialog is shown before the thread starts, so it is already visible while the
        // download runs.
        pd_progressDialog.show();
        new Thread(new FetchCallback(this, url, isThemeActivity)).start();
    }

    /**
     * The fetch of one tab. Holds the owning fragment together with the url and mode arguments,
     * and hands the answer to the owner on the main thread.
     */
    private static class FetchCallback implements Runnable {
        /**
         * The task holds a strong reference to the fragment until the posted main-thread runnable
         * has run.
         */
        final AppThemeListFragment owner;
        final String url;
        final boolean isThemeActivity;

        FetchCallback(AppThemeListFragment owner, String url, boolean isThemeActivity) {
            this.owner = owner;
            this.url = url;
            this.isThemeActivity = isThemeActivity;
        }

        @Override
        public void run() {
            String response = null;
            try {
                // This runs on the background thread. An IOException leaves response null, which
                // leads to the "Unable to load the list" toast on the main thread.
                response = LauncherUtils.fetch(owner.pd_progressDialog.getContext(), url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            final String result = response;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The dialog is dismissed before the isAdded check, so it closes even when the
                    // fragment has been detached and the result is thrown away.
                    owner.pd_progressDialog.dismiss();
                    if (!owner.isAdded()) {
                        return;
                    }
                    if (result != null) {
                        owner.parseAppThemesResponse(result, isThemeActivity);
                    } else {
                        Toast.makeText(owner.getActivity(), "Unable to load the list", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }


    private void parseAppThemesResponse(final String response, boolean isThemeActivity) {
        Gson gson = new Gson();
        try {
            // The list is cleared first, so a parse failure leaves it empty or partly filled.
            // notifyDataSetChanged still runs afterwards, so the grid shows that state.
            appThems.clear();
            if (isThemeActivity) {
                final AppThemesHolder appThemesHolder = gson.fromJson(response, AppThemesHolder.class);
                // In theme mode a "Default" entry always sits at position 0. For example, 5 themes
                // from the server give 6 grid items.
                appThems.add(new ShortcutItem("Default"));
                appThems.addAll(appThemesHolder.appThems);
            } else {
                final AppsCsHolder appsCsHolder = gson.fromJson(response, AppsCsHolder.class);
                appThems.addAll(appsCsHolder.AppsCSApps);
            }
        } catch (Exception e) {
            // Any exception is caught here, such as malformed JSON or a holder whose list field is
            // null. Nothing is rethrown.
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes the dialog. The dismiss call in the posted result runnable
        // later runs again on the already-closed dialog.
        if (pd_progressDialog != null && pd_progressDialog.isShowing()) {
            pd_progressDialog.dismiss();
        }
    }
}
