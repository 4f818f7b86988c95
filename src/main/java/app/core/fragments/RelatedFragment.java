package app.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.list.MovieAdapter;
import app.core.models.MovieItem;

import com.studio.link.fullhdboxofficemuvie.R;

import java.util.ArrayList;

/**
 * Horizontal row of related movies on the detail screen. A tap opens the movie only when
 * enabled (the KONTENTRELATED flag).
 */
public class RelatedFragment extends Fragment {

    // The movie list is not parcelable, so it is held in a field. The detail screen keeps it in
    // its static relatedMovies too.
    private ArrayList<MovieItem> movies = new ArrayList<>();

    public RelatedFragment() {
    }

    public static RelatedFragment newInstance(ArrayList<MovieItem> movies, Boolean enabled) {
        RelatedFragment fragment = new RelatedFragment();
        fragment.movies = movies;
        Bundle args = new Bundle();
        args.putBoolean("enabled", Boolean.TRUE.equals(enabled));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_related, container, false);
        boolean enabled = requireArguments().getBoolean("enabled");
        RecyclerView recyclerView = rootView.findViewById(R.id.related_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new MovieAdapter(getActivity(), movies, "related", enabled));
        return rootView;
    }
}
