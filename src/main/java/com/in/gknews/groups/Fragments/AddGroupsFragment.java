/*
 * Provides a form that submits either a WhatsApp group or a Telegram channel to the server under a
 * chosen category, and shows three banner ads and an interstitial. On creation it fetches the
 * category list. It fills one name list shared by both spinners and keeps the full category
 * objects, so that a selected position maps back to a category. Each submit button checks that the
 * name and link are filled, that a network is available, that the link contains the expected
 * invite prefix and that a category name longer than one character was picked. It then posts the
 * group with type "Whatsapp" or "Channel". Every submit tap also starts an interstitial load, and
 * the ad shows itself as soon as it has loaded.
 */
package com.in.gknews.groups.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.button.MaterialButton;
import com.in.gknews.groups.R;
import com.in.gknews.groups.network.RetrofitClientt;
import com.in.gknews.groups.pojo.ResponseCategories;
import com.in.gknews.groups.pojo.UploadResponse;
import com.in.gknews.groups.tools.CheckConnection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddGroupsFragment extends Fragment {

    Spinner chaneel_spiner, whats_spiner;
    MaterialButton add_chaneelgroup, add_whatsgroup;
    EditText et_what_name, et_what_link, et_chanel_name, et_chanel_link;
    ArrayAdapter spinerAdapter;
    /**
     * Holds the category names shown by both spinners. It is filled from the server response, so
     * both spinners have no items until putRequest succeeds.
     */
    ArrayList<String> spineerList = new ArrayList<>();
    /**
     * Holds the full category objects from the last successful response, in the same order as
     * spineerList. It is null until that response arrives.
     */
    ArrayList<ResponseCategories> list;
    /**
     * Holds the category chosen in the channel spinner and in the WhatsApp spinner, respectively.
     * Each stays null until its own spinner reports a selection.
     */
    String cat_name, whats_cat_name;
    /**
     * This one interstitial is shared by both submit buttons. Its listener calls show() the moment
     * a load completes.
     */
    InterstitialAd interstitialAd;
    AdView adView, adView2, adView3;
    String TAG = "AAAAAAAAAAAAAAAAAAAAAAAAAA";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_groups, container, false);
        // The ad unit id comes from a string resource. The listener is attached below, before any
        // loadAd call; loads happen only on submit taps.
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

        // Creates three separate banners, one per layout container, all using the same ad unit id.
        // Each is loaded at once and destroyed in onDestroyView.
        adView = new AdView(getContext(), getResources().getString(R.string.banner_add), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = view.findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        adView2 = new AdView(getContext(), getResources().getString(R.string.banner_add), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer2 = view.findViewById(R.id.banner_container2);
        adContainer2.addView(adView2);
        adView2.loadAd();
        adView3 = new AdView(getContext(), getResources().getString(R.string.banner_add), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer3 = view.findViewById(R.id.banner_container3);
        adContainer3.addView(adView3);
        adView3.loadAd();

        whats_spiner = view.findViewById(R.id.sp_whats_groups);
        chaneel_spiner = view.findViewById(R.id.sp_channel_groups);
        add_chaneelgroup = view.findViewById(R.id.chanel_button);
        add_whatsgroup = view.findViewById(R.id.what_button);
        et_what_name = view.findViewById(R.id.et_what_name);
        et_what_link = view.findViewById(R.id.et_what_link);
        et_chanel_name = view.findViewById(R.id.et_chanel_name);
        et_chanel_link = view.findViewById(R.id.et_chanel_link);
        // The adapter wraps spineerList itself, so refilling that list shows up in both spinners
        // once notifyDataSetChanged is called.
        spinerAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, spineerList);
        spinerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        chaneel_spiner.setAdapter(spinerAdapter);
        // Both spinners share this adapter. Each keeps its own category for its own submit button:
        // the channel spinner writes cat_name, the WhatsApp spinner whats_cat_name.
        chaneel_spiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The size check ignores positions beyond the loaded categories; for example, with
                // 5 categories, position 7 is skipped. A null category name leaves the previous
                // choice unchanged.
                if (list.size() > i) {
                    if (list.get(i).getCatName() != null) {
                        cat_name = list.get(i).getCatName();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        whats_spiner.setAdapter(spinerAdapter);
        // This listener writes only whats_cat_name, so choosing here never changes what the
        // channel button sends.
        whats_spiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (list.size() > i) {
                    if (list.get(i).getCatName() != null) {
                        whats_cat_name = list.get(i).getCatName();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        add_whatsgroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name and link are checked first, and each failure shows its own toast. When
                // they are filled but there is no network, nothing is shown and no upload starts.
                if (isValidWhats() && CheckConnection.haveNetworkConnection(getContext())) {
                    // This is a substring test, so any text that contains the WhatsApp invite
                    // prefix anywhere passes.
                    if (validateWhatsappLink()) {

                        // The category name must have at least two characters. A null name, an
                        // empty name and a one-letter name such as "A" all lead to the "Select
                        // Category" toast.
                        if (whats_cat_name != null && !whats_cat_name.isEmpty() && whats_cat_name.length() > 1) {

                            uploadGroups(whats_cat_name, et_what_name.getText().toString(), et_what_link.getText().toString(), "Whatsapp");

                        } else {
                            Toast.makeText(getContext(), "Select Category", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getContext(), "Give a valid Link", Toast.LENGTH_SHORT).show();

                    }


                }

                // This runs after every tap, whether validation failed or an upload started. An ad
                // that is already loaded is not reloaded; a fresh load displays itself through
                // onAdLoaded.
                if (!interstitialAd.isAdLoaded()) {
                    interstitialAd.loadAd();
                }

            }
        });

        add_chaneelgroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follows the same order as the WhatsApp button, using the channel fields and the
                // Telegram link prefix.
                if (isValidChanel() && CheckConnection.haveNetworkConnection(getContext())) {
                    if (validateTelegramLink()) {
                        if (cat_name != null && !cat_name.isEmpty() && cat_name.length() > 1) {

                            // Sends the channel spinner's category with type "Channel".
                            uploadGroups(cat_name, et_chanel_name.getText().toString(), et_chanel_link.getText().toString(), "Channel");

                        } else {
                            Toast.makeText(getContext(), "Select Category", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getContext(), "Give a Valid Link", Toast.LENGTH_SHORT).show();

                    }


                }

                if (!interstitialAd.isAdLoaded()) {
                    interstitialAd.loadAd();
                }

            }
        });

        // The category fetch starts only after all views and listeners exist, because its callback
        // updates spinerAdapter.
        putRequest();


        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the three banners and the interstitial created in onCreateView before calling
        // super.
        adView.destroy();
        adView2.destroy();
        adView3.destroy();
        interstitialAd.destroy();
        super.onDestroyView();
    }

    /**
     * Fetches categories asynchronously. On a successful response, spineerList is cleared; if a
     * body is present, the names are copied into it, the spinners are notified and the body is
     * stored in list. Unsuccessful responses leave both lists as they were. The message, error
     * body and success flag are logged for every response.
     */
    void putRequest() {
        Call<ArrayList<ResponseCategories>> call = RetrofitClientt.getApi().getCategories();
        call.enqueue(new Callback<ArrayList<ResponseCategories>>() {
            @Override
            public void onResponse(Call<ArrayList<ResponseCategories>> call, Response<ArrayList<ResponseCategories>> response) {

                if (response.isSuccessful()) {
                    // Clearing first keeps a repeated fetch from adding the same names twice.
                    spineerList.clear();
                    if (response.body() != null) {


                        for (ResponseCategories s : response.body()) {
                            spineerList.add(s.getCatName());
                        }

                        spinerAdapter.notifyDataSetChanged();

                        // Index i in list and in spineerList refers to the same category, because
                        // the names were copied from this body in order.
                        list = response.body();

                    }
                }

                Log.d("Responce:", "" + response.message());
                Log.d("Responce:", "" + response.errorBody());
                Log.d("Responce:", "" + response.isSuccessful());
            }

            @Override
            public void onFailure(Call<ArrayList<ResponseCategories>> call, Throwable t) {
                Log.d("Responce", "Error: " + t.toString());
                // Once the user has left the form there is no context, and nothing to show.
                if (getContext() != null) {
                    Toast.makeText(getContext(), t.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns true only when both the WhatsApp name and link are non-empty. The name is checked
     * first, so with both empty only "Enter Group Name" appears. Text made only of spaces counts
     * as filled.
     */
    boolean isValidWhats() {
        if (et_what_name.getText().toString().length() > 0 && !et_what_name.getText().toString().isEmpty()) {

            if (et_what_link.getText().toString().length() > 0) {
                return true;
            } else {
                Toast.makeText(getContext(), "Enter  Group Link", Toast.LENGTH_SHORT).show();
                return false;
            }


        } else {

            Toast.makeText(getContext(), "Enter Group Name", Toast.LENGTH_SHORT).show();
            return false;

        }

    }

    /**
     * Applies the same two checks, name then link, to the channel fields, each with its own toast.
     */
    boolean isValidChanel() {
        if (et_chanel_name.getText().toString().length() > 0) {
            if (et_chanel_link.getText().toString().length() > 0) {
                return true;
            } else {
                Toast.makeText(getContext(), "Enter Channel Link", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(getContext(), "Enter Channel Name", Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    /**
     * Returns true when the link text contains the WhatsApp invite prefix anywhere. The match is
     * case-sensitive.
     */
    boolean validateWhatsappLink() {
        if (et_what_link.getText().toString().contains("https://chat.whatsapp.com")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies the same case-sensitive substring test with the Telegram link prefix.
     */
    boolean validateTelegramLink() {
        if (et_chanel_link.getText().toString().contains("https://t.me")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Posts one group with its category, name, link and type as given. There is one attempt only,
     * with no retry.
     */
    void uploadGroups(String catName, String group_name, String group_link, String type) {

        Call<UploadResponse> call = RetrofitClientt.getApi().uploadgroups(catName, group_name, group_link, type);
        call.enqueue(new Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                // For an unsuccessful response Retrofit gives no body, so only the log lines below
                // record it.
                if (response.body() != null && getContext() != null) {
                    Toast.makeText(getContext(), response.body().getMessage() + "", Toast.LENGTH_SHORT).show();
                }
                Log.d("Responce:", "" + response.message());
                Log.d("Responce:", "" + response.errorBody());
                Log.d("Responce:", "" + response.isSuccessful());
            }

            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
                Log.d("Responce", "Error: " + t.toString());
                // Once the user has left the form there is no context, and nothing to show.
                if (getContext() != null) {
                    Toast.makeText(getContext(), t.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
