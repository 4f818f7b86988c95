/*
 * Sets up an empty grid in onCreateView. On each onResume it reads all rows from RecentWatch,
 * hands the new list to the adapter and shows the not-found layout when the list is empty. Android
 * calls onCreateView before onResume, so adapter and notFoundLayout are set by then.
 */
package app.core.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.list.MovieAdapter;
import app.core.data.RecentWatch;
import app.core.models.MovieItem;

import com.gogosquid.jualan.AppUtils;
import com.gogosquid.jualan.SpacingItemDecoration;
import com.studio.link.fullhdboxofficemuvie.R;

import java.util.ArrayList;

/**
 * Home tab of the recently watched movies, newest first. The list is read again on every resume,
 * so a movie played meanwhile shows up when the user comes back.
 */
public class RecentWatchedFragment extends Fragment {

    RecyclerView recyclerView;
    LinearLayout notFoundLayout;
    MovieAdapter adapter;
    ArrayList<MovieItem> movies;

    public RecentWatchedFragment() {
    }

    public static RecentWatchedFragment newInstance(int sectionNumber) {
        RecentWatchedFragment fragment = new RecentWatchedFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recent, container, false);
        recyclerView = rootView.findViewById(R.id.vertical_courses_list);
        notFoundLayout = rootView.findViewById(R.id.lyt_not_found);

        movies = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),
                AppUtils.calculateColumns(requireActivity(), 120.0F)));
        recyclerView.addItemDecoration(new SpacingItemDecoration(requireActivity(), R.dimen.offsets));
        // "recent" selects the normal item layout, and true lets taps open the detail screen.
        adapter = new MovieAdapter(getActivity(), movies, "recent", true);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new helper is made on each resume and closed right after; readRows has already closed
        // the cursor.
        RecentWatch recentWatch = new RecentWatch(requireActivity());
        // getAll returns a new list, so the field now differs from the list the adapter holds;
        // setItems below passes it on.
        movies = recentWatch.getAll();
        recentWatch.close();
        adapter.setItems(movies);
        // A full redraw, since the whole list may have changed.
        adapter.notifyDataSetChanged();
        // On a first run with no watched rows the list is empty and the message shows. It hides
        // again on a resume after a movie is stored.
        notFoundLayout.setVisibility(movies.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
