/*
 * Shows the recycle bin and four public storage folders as a quick-access list, and lists the
 * files of whichever place is chosen. onCreateView builds the five places and hands them, with the
 * title-bar views, to AttributeAdapter. It then shows the first place, the recycle bin.
 * quickAccessClickListener resolves a place name to a folder, lists the folder's entries into
 * filesList and updates the title bar. It writes to the views that onCreateView stores, so it only
 * works once onCreateView has run.
 */
package com.selritor.samsung.launcher.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.s9launcher.galaxy.s10.launcher.R;
import com.selritor.samsung.launcher.adapter.AttributeAdapter;
import com.selritor.samsung.launcher.model.ExpandableGroup;
import com.selritor.samsung.launcher.model.FileInfo;
import com.selritor.samsung.launcher.model.LauncherItem;
import com.selritor.samsung.launcher.util.LauncherUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The recycle bin's file manager, shown over the desktop: a quick-access list of the recycle bin
 * and the usual storage folders, and the files of the chosen one.
 */
public class FileManagerFragment extends Fragment {
    public Context mcontext;
    private final ArrayList<LauncherItem> places = new ArrayList<>();
    private ListView filesList;
    private ImageView titleBarImage;
    private TextView titleBarName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mcontext = getActivity();
        View view = inflater.inflate(R.layout.fragment_file_manager, container, false);
        titleBarImage = view.findViewById(R.id.iv_title);
        titleBarName = view.findViewById(R.id.tv_title);
        filesList = view.findViewById(R.id.lv_files);
        // The fragment can build its view again while the same instance and field list survive, so
        // clearing here stops the five places from being added twice.
        places.clear();
        // The pkg field holds either this recycle-bin marker or an Environment directory name,
        // which quickAccessClickListener turns into a folder.
        places.add(new LauncherItem(getString(R.string.recycle_bin), R.drawable.recycle_bin, "computer.recycle.bin"));
        places.add(new LauncherItem("Downloads", R.drawable.fm_downloads, Environment.DIRECTORY_DOWNLOADS));
        places.add(new LauncherItem("Pictures", R.drawable.fm_pictures, Environment.DIRECTORY_PICTURES));
        places.add(new LauncherItem("Music", R.drawable.fm_music, Environment.DIRECTORY_MUSIC));
        places.add(new LauncherItem("Documents", R.drawable.fm_documents, Environment.DIRECTORY_DOCUMENTS));
        ((ListView) view.findViewById(R.id.lv_quick_access)).setAdapter(new AttributeAdapter(this, places,
                view.findViewById(R.id.ll_files), view.findViewById(R.id.ll_this_pc),
                titleBarImage, titleBarName));
        // This runs after filesList and the title views are assigned, because the call writes to
        // all three.
        quickAccessClickListener(places.get(0).name);
        return view;
    }

    /**
     * Lists the files of the quick-access place with this name and shows its image and name in
     * the title bar.
     */
    public void quickAccessClickListener(String name) {
        // Each place whose name matches is handled, so if two places shared a name, the last one's
        // files and title would stay on screen.
        for (LauncherItem place : places) {
            if (place.name.equals(name)) {
                File folder = place.pkg.equals("computer.recycle.bin") ? LauncherUtils.getRecyceBin()
                        : Environment.getExternalStoragePublicDirectory(place.pkg);
                ArrayList<FileInfo> files = new ArrayList<>();
                // listFiles returns null for a missing or unreadable folder, and that case leaves
                // an empty list instead of failing.
                File[] list = folder.listFiles();
                if (list != null) {
                    for (File file : list) {
                        files.add(new FileInfo(file));
                    }
                }
                ExpandableGroup group = new ExpandableGroup(files);
                ArrayList<String> names = new ArrayList<>();
                for (FileInfo file : group.getChildren()) {
                    // A trailing slash marks folders, so a "Camera" directory is shown as
                    // "Camera/".
                    names.add(file.isDirectory ? file.name + "/" : file.name);
                }
                // Each call sets a fresh adapter, which replaces the list of the place shown
                // before.
                filesList.setAdapter(new ArrayAdapter<>(mcontext, R.layout.attribute_item, R.id.textView1, names));
                titleBarImage.setImageResource(place.imageid);
                titleBarName.setText(place.name);
            }
        }
    }
}
