/*
 * Fragment that inflates a folder-group container once and keeps it. It prepares an empty folder
 * list, a no-selection index and shared layout params with a 2dp left margin. Clicks read an
 * Integer tag as a folder index and compare it with the selected index.
 */
package dev.ast.support.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.peldato.pplus2.R;

import app.ui.tab.NavTab;

import java.util.ArrayList;
import java.util.Objects;

public class FolderGroup
    extends Fragment
    implements View.OnClickListener
{
    public View
        rootView;
    public ArrayList<NavTab>
        folders;
    public LinearLayout.LayoutParams
        layoutParams;
    public int
        selectedIndex;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {

        // The view is inflated only on the first call; later calls return the same cached view, so
        // folders and selectedIndex are not reset.
        if ( rootView == null )
        {
            rootView = inflater.inflate( R.layout.foldergroup, container, false );
            View filler =
                inflater
                    .inflate( R.layout.foldergroup_filler, null );
            final LinearLayout parent =
                rootView
                    .findViewById( R.id.folderGroupContainer );
            folders = new ArrayList<>();
            // -1 means no folder is selected.
            selectedIndex = -1;

            layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // 2dp is converted to pixels for this display; at density 2.0 that is 4 px, and the
            // int cast truncates any fraction.
            int margin =
                (int) TypedValue
                    .applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        2,
                        getResources().getDisplayMetrics()
                    );
            // Only the left margin is non-zero.
            layoutParams.setMargins( margin, 0, 0, 0 );

            rootView.bringToFront();
        }

        return rootView;
    }

    @Override
    public void onClick(View view)
    {
        // The tag must be a non-null Integer; another type throws ClassCastException, and null
        // throws NullPointerException on unboxing.
        int index = (Integer)view.getTag();
        // Out-of-range indexes and clicks on the already selected index do nothing.
        if( index >= 0 && index < folders.size() )
        {
            int selected = selectedIndex;
            if( selected != index )
            {
                // Switching to another folder always ends in a NullPointerException.
                if( selected >= 0 )
                {
                    Objects.requireNonNull( folders.get( selected ) );
                    throw null;
                }
                Objects.requireNonNull( folders.get( index ) );
                throw null;
            }
        }
    }
}
