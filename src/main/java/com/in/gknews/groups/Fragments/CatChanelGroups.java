/*
 * Shows the channel-type groups of the current category and opens a group's link when its join
 * button is tapped. The category is read from the static CategoryActivity.catname, and the server
 * is queried for that category with type "Channel". The results fill a GrouplistAdapter, which
 * reports join taps back to this fragment through Event.OnClick. A banner and an interstitial are
 * created with the view and destroyed with it. Each join tap also starts an interstitial load, and
 * the ad shows itself once loaded.
 */
package com.in.gknews.groups.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.snackbar.Snackbar;
import com.in.gknews.groups.Adapters.GrouplistAdapter;
import com.in.gknews.groups.CategoryActivity;
import com.in.gknews.groups.Event;
import com.in.gknews.groups.R;
import com.in.gknews.groups.network.RetrofitClientt;
import com.in.gknews.groups.pojo.Data;
import com.in.gknews.groups.tools.CheckConnection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CatChanelGroups extends Fragment implements Event {
    GrouplistAdapter grouplistAdapter;
    RecyclerView recyclerView;
    /**
     * Holds the last response body; the adapter is built on this same list.
     */
    ArrayList<Data> list;
    ProgressBar bar;
    ImageView emptyScreen;
    InterstitialAd interstitialAd;
    String TAG = "ADD";
    AdView adView;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public CatChanelGroups() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_chaneel, container, false);
        recyclerView = view.findViewById(R.id.groups_list);
        emptyScreen = view.findViewById(R.id.emptyscreen);

        adView = new AdView(getContext(), getResources().getString(R.string.banner_add), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = view.findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        interstitialAd = new InterstitialAd(getContext(), getResources().getString(R.string.interial_add));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        // With reverseLayout set to true, the first item of the response is drawn at the bottom
        // and later items stack above it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true));
        bar = view.findViewById(R.id.progress_bar);

        // Without a network no request is made. Only the request callbacks hide the progress bar,
        // so here it keeps its layout state.
        if (CheckConnection.haveNetworkConnection(getContext())) {
            putRequest();
        } else {
            Snackbar.make(view, "Please Check your Connection", Snackbar.LENGTH_LONG).show();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroyView();
    }

    void putRequest() {
        // The category comes from the static CategoryActivity.catname, so it has to be set before
        // this view is created. The type is always "Channel".
        Call<ArrayList<Data>> call = RetrofitClientt.getApi().getSpecificCategory(CategoryActivity.catname, "Channel");
        call.enqueue(new Callback<ArrayList<Data>>() {
            @Override
            public void onResponse(Call<ArrayList<Data>> call, Response<ArrayList<Data>> response) {

                // An unsuccessful response shows neither the list nor the empty screen; only the
                // progress bar is hidden below.
                if (response.isSuccessful()) {
                    list = response.body();

                    if (response.body() != null) {

                        // A new adapter is built for each response. An empty but non-null list
                        // gives an adapter with no rows and does not show the empty screen.
                        grouplistAdapter = new GrouplistAdapter(getContext(), response.body(), CatChanelGroups.this);
                        recyclerView.setAdapter(grouplistAdapter);
                        grouplistAdapter.notifyDataSetChanged();

                    } else {
                        // The empty-screen image appears only when a successful response has no
                        // body.
                        emptyScreen.setVisibility(View.VISIBLE);
                    }
                }
                Log.d("Responce:", "" + response.message());
                Log.d("Responce:", "" + response.errorBody());
                Log.d("Responce:", "" + response.isSuccessful());
                // The progress bar is hidden after every response, successful or not.
                bar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ArrayList<Data>> call, Throwable t) {
                Log.d("Responce", "Error: " + t.toString());
                // Once the user has left the list there is no context, and nothing to show.
                if (getContext() != null) {
                    Toast.makeText(getContext(), t.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
                bar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * GrouplistAdapter calls this with the group's link. It starts an interstitial load if none is
     * loaded, then opens the link with ACTION_VIEW right away, without waiting for the ad.
     */
    @Override
    public void OnClick(String link) {
        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(browserIntent);
    }
}
