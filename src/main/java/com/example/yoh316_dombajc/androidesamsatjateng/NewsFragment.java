/*
 * Shows news posts in pages of PAGE_SIZE, keeping a sentinel loading row at the end of posts.
 * PostedAdapter calls onLoadMore, which fetches page + 1. showPage inserts the results before the
 * sentinel and advances page, while stop removes the sentinel after an error. page and posts are
 * reset every time the view is built, so a rebuilt view starts again from the first page.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yoh316_dombajc.androidesamsatjateng.adapter.PostedAdapter;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiClient;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiService;
import com.example.yoh316_dombajc.androidesamsatjateng.model.Post;
import com.example.yoh316_dombajc.androidesamsatjateng.response.ResultsResponse;

import java.util.ArrayList;
import java.util.List;

import psi.bppd.jateng.sakpole.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The news tab of Halaman_informasi: the posts a page at a time. The last row is a loading row (a Post
 * with an empty title); when the list shows it, the adapter asks for the next page.
 */
public class NewsFragment extends Fragment {
    /**
     * Sent as the page size; a reply with fewer posts than this ends the list.
     */
    private static final int PAGE_SIZE = 10;

    private final List<Post> posts = new ArrayList<>();
    private RecyclerView listNews;
    private PostedAdapter adapter;
    private ApiService newsApi;
    /**
     * The number of pages already shown. Requests ask for page + 1, so the first request is for
     * page 1.
     */
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        listNews = (RecyclerView) view.findViewById(R.id.list_news);
        listNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsApi = ApiClient.createPadService(ApiService.class);
        // The fields outlive the view, so they are reset here; without this, a rebuilt view would
        // show old posts again.
        posts.clear();
        page = 0;
        // The sentinel starts as the only row, so the first page is fetched when it comes into
        // view.
        posts.add(new Post(""));
        adapter = new PostedAdapter(getActivity(), posts);
        adapter.setLoadMoreListener(new PostedAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        listNews.setAdapter(adapter);
        return view;
    }

    private void loadNextPage() {
        // The first argument is sent empty, and the key comes from string resources.
        newsApi.getPostedByPage("", getString(R.string.key_api_news), page + 1, PAGE_SIZE).enqueue(new Callback<ResultsResponse>() {
            @Override
            public void onResponse(Call<ResultsResponse> call, Response<ResultsResponse> response) {
                if (response.isSuccessful()) {
                    showPage(response.body().getResults());
                } else {
                    stop("onResponse " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResultsResponse> call, Throwable t) {
                stop("onFailure " + t.getMessage());
            }
        });
    }

    /** Puts the page before the loading row; a short page is the last one, so the loading row goes. */
    private void showPage(List<Post> results) {
        // page advances only on a successful reply.
        page++;
        // Results are inserted at size - 1, before the sentinel. With only the sentinel and 10 new
        // posts, the posts fill indexes 0 to 9 and the sentinel moves to 10.
        posts.addAll(posts.size() - 1, results);
        if (results.size() < PAGE_SIZE) {
            // A short page, e.g. 7 results, is the last one: the sentinel, still last, is removed
            // and loading stops.
            posts.remove(posts.size() - 1);
            adapter.setHasMore(false);
        }
        adapter.reset();
    }

    private void stop(String message) {
        Toast.makeText(listNews.getContext(), message, Toast.LENGTH_SHORT).show();
        // Drops the sentinel, which is still the last row, so no loading row is left after an
        // error.
        posts.remove(posts.size() - 1);
        adapter.setHasMore(false);
        adapter.reset();
    }
}
