/*
 * Provides a search bar widget with text search and voice search buttons. The search button opens
 * the system's global search activity. The voice button first starts a fixed activity in another
 * package by class name. If that throws, it falls back to a speech-recognition request sent
 * through MainActivity, and shows a toast if both fail.
 */
package desktop.homewidget;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selritor.samsung.launcher.activity.MainActivity;
import com.s9launcher.galaxy.s10.launcher.R;

public class SearchWidget {
    private View viewContainer;
    /**
     * MainActivity's result handling can use this code to pick out the speech-recognition result.
     */
    public static final int RECOGNIZER_REQ_CODE = 1234;

    public SearchWidget(Context context) {
        viewContainer = LayoutInflater.from(context).inflate(R.layout.widget_search, null, false);
        TextView tvOkGoogle = viewContainer.findViewById(R.id.tv_ok_google);
        viewContainer.findViewById(R.id.iv_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch(context);
            }
        });
        viewContainer.findViewById(R.id.iv_voice_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Intent.ACTION_MAIN);
                myIntent.setClassName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.VoiceSearchActivity");
                try {
                    context.startActivity(myIntent);
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                        ((MainActivity) context).startActivityForResult(intent, RECOGNIZER_REQ_CODE);
                    } catch (Exception ex) {
                        Toast.makeText(context, "Feature not supported on this device", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        ((MainActivity) context).searchWidget = this;
    }

    public View getViewContainer() {
        return viewContainer;
    }

    /**
     * Returns false when there is no search service, no global search activity, or the launch
     * throws ActivityNotFoundException. It returns true only after startActivity succeeds.
     */
    public boolean openSearch(Context context) {
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        ComponentName searchComponent = null;
        if (searchManager != null)
            searchComponent = searchManager.getGlobalSearchActivity();
        if (searchComponent == null) {
            return false;
        } else {
            Intent intent = new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(searchComponent);
            // The app-data bundle tells the search activity the query came from this package.
            Bundle appSearchData = new Bundle();
            appSearchData.putString("source", context.getPackageName());
            intent.putExtra(SearchManager.APP_DATA, appSearchData);
            // The search starts with an empty query, and EXTRA_SELECT_QUERY asks for that query to
            // be selected.
            intent.putExtra(SearchManager.QUERY, "");
            intent.putExtra(SearchManager.EXTRA_SELECT_QUERY, true);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "You mobile does't support this feature!", Toast.LENGTH_LONG).show();
                return false;
            }
        }
    }


    /**
     * Changes the existing layout params object in place. The new full width shows up on the
     * view's next layout pass.
     */
    public void updateWidth() {
        View ll = viewContainer.findViewById(R.id.ll_bg);
        ViewGroup.LayoutParams params = ll.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
