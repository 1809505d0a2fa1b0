/*
 * Shows a card ad fetched from the app's own backend and falls back to a Google Mobile Ads banner
 * when the request fails or returns no ad. requestAd asks the store for an ad for this placement
 * along with the batches already clicked; the result arrives in onCompleted, which fills in the
 * text and starts loading any image. The card stays hidden until the content is ready and is not
 * shown again once it has been clicked or closed. Clicked batches are kept as a JSON list in
 * private shared preferences, at most ten, oldest first. resumeAd, pauseAd and destroyAd pass
 * lifecycle calls to the fallback banner.
 */
package com.elvirix.genie.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.domain.AdvertisingDto;
import android.support.v7.widget.CardView;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.concurrent.TimeoutException;

import unnamed.AdLoadListener;
import unnamed.AdCloseClickListener;
import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.IntegerListTypeToken;
import unnamed.AuthService;

public class FinelyAdView extends CardView implements FutureCallback<Response<AdvertisingDto>>, ImageLoadingListener {
	private View closeButton;
	private ImageView imageView;
	private TextView textView;
	private AdView gmsAdView;
    /**
     * adId, adUri and batch come from the last successful response; batch is what recordClick
     * stores.
     */
    private long adId;
    private String adUri;
    private int placement;
    private Integer batch;
    private boolean closeVisible;
    /**
     * loaded and clicked together decide visibility: showIfReady shows the card only when it is
     * loaded and not clicked.
     */
    private boolean loaded = false;
    private boolean clicked = false;

    public FinelyAdView(Context context) {
		super(context);
		// Without attributes the defaults from initViews stay: placement 2 and no close button.
		initViews(context);
	}

	public FinelyAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		readAttributes(context, attrs);
	}

	public FinelyAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FinelyAdView);
		if (a != null) {
			for (int i = 0; i < a.getIndexCount(); i++) {
				int attr = a.getIndex(i);
				switch (attr) {
                    // Cases are positions in R.styleable.FinelyAdView as returned by getIndex.
                    case 0: {
                        // placement
                        placement = a.getInteger(attr, 2);
                        break;
                    }
					case 1: {
						// close button visibility
						closeVisible = a.getBoolean(attr, false);
						break;
					}
				}
			}
			// Recycled only after every value has been read; the TypedArray must not be used
			// afterwards.
			a.recycle();
			// Placement 2 draws flat, with no elevation and square corners.
			if (placement == 2) {
				setCardElevation(0);
				setRadius(0);
				getLayoutParams();
			}
			// The close button shows only when the attribute asks for it.
			closeButton.setVisibility(closeVisible ? VISIBLE : GONE);
		}
	}

	private void initViews(Context context) {
		// Starts hidden; markReady is what later makes the card visible.
		hideAd();
        placement = 2;
		closeVisible = false;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout's views become children of this card and can be
		// found from it.
		View view = mInflater.inflate(R.layout.finely_ad_view, this, true);
		imageView = (ImageView) view.findViewById(R.id.image);
		textView = (TextView) view.findViewById(R.id.text);
		closeButton = view.findViewById(R.id.close);
		closeButton.setOnClickListener(new AdCloseClickListener(this));

		gmsAdView = (AdView) findViewById(R.id.gms_ad_view);
		setPreventCornerOverlap(false);
		setClipToPadding(true);
		setClipChildren(true);
		setClickable(true);
	}

	public void requestAd() {
		// Passes this view as the callback, so the result comes back through onCompleted; the
		// clicked history is read fresh from preferences on each call.
		AuthService.getStore().fetchAdvertisements(getContext(), placement, getClickedHistory(), this);
	}

	public TextView getTextView() {
		return textView;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void showIfReady() {
        if (loaded && !clicked) {
            setVisibility(VISIBLE);
        }
	}

    public void hideAd() {
        setVisibility(GONE);
    }

	public void collapseAd() {
        setVisibility(GONE);
	}

	@Override
	public void onCompleted(Exception ex, Response<AdvertisingDto> response) {
		if (ex != null) {
            // Timeouts and unknown hosts are not logged, but any exception still leads to the
            // fallback.
            if (!(ex instanceof TimeoutException)
                    && !(ex instanceof UnknownHostException)) {
                Analytics.logError("bapi", "adReq", ex);
            }
			showFallbackAd();
		} else {
            AdvertisingDto ad = response.getResult();
            // Only a 200 with a body counts as an ad; a 404 falls back without logging, and any
            // other status logs its response message first.
            if (response.getHeaders().getResponseCode() == HttpURLConnection.HTTP_OK && ad != null) {
                adUri = ad.uri;
                adId = ad.id;
                Analytics.sendEventPair("Advertising", "request", String.valueOf(adId), null);
                batch = ad.batch;
                if (!TextUtils.isEmpty(ad.text)) {
                    getTextView().setVisibility(View.VISIBLE);
                    getTextView().setText(Html.fromHtml(ad.text));
                } else {
                    getTextView().setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(ad.image)) {
                    // The image load reports back through this view's ImageLoadingListener
                    // methods, and both success and failure mark the card ready.
                    ImageLoader.getInstance().displayImage(ad.image, getImageView(), this);
                } else {
                    // Without an image the card is ready at once, showing text only.
                    getImageView().setVisibility(View.GONE);
                    markReady();
                }
            } else if (response.getHeaders().getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                Analytics.logErrorMessage("bapi", "adReq", response.getHeaders().getResponseMessage());
                showFallbackAd();
            } else {
                showFallbackAd();
            }
		}
	}

	private void showFallbackAd() {
        // Placement 1 gets no fallback banner; for others the card turns transparent so only the
        // banner shows.
        if (placement != 1) {
            setCardBackgroundColor(getResources().getColor(R.color.transparent));
            gmsAdView.setVisibility(VISIBLE);
            AppUtils.loadAd(gmsAdView);
            gmsAdView.setAdListener(new AdLoadListener(this));
        }
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failed image hides only the image view; the card still shows with its text.
		view.setVisibility(GONE);
		markReady();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		view.setVisibility(VISIBLE);
		markReady();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	/**
	 * Static entry point for the close button's listener: closing counts as a click, so the batch
	 * is remembered and the card collapses.
	 */
	public static void close(FinelyAdView adView) {
		adView.recordClick();
	}

	@Override
	public boolean performClick() {
		// super.performClick runs any click listener first; the ad link opens only when the
		// response gave a URI.
		boolean result = super.performClick();
        if(!TextUtils.isEmpty(adUri)) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adUri)));
            recordClick();
            Analytics.sendEventPair("Advertising", "click", String.valueOf(adId), null);
            AuthService.getStore().reportAdClick(getContext(), adId);
        }
		return result;
	}

	public void markReady() {
        loaded = true;
        showIfReady();
	}

	public long getAdId() {
		return adId;
	}

    public String getAdUri() {
        return adUri;
    }

	private SharedPreferences getSharedPreference() {
		return getContext().getSharedPreferences(FinelyAdView.class.getName(), Context.MODE_PRIVATE);
	}

	private LinkedList<Integer> getClickedHistory() {
		String adsJson = getSharedPreference().getString("pref_clicked", "");
		LinkedList<Integer> ads = new Gson().fromJson(adsJson, new IntegerListTypeToken(this).getType());
		// Falls back to an empty list when nothing is stored or parsing gives null.
		if (ads == null) {
			ads = new LinkedList<>();
		}
		return ads;
	}

	/**
	 * synchronized serializes the read-modify-write of the stored list. A null or -1 batch is not
	 * stored, but the card still collapses. Example: with ten stored batches b1..b10, clicking b11
	 * drops b1 and appends b11; clicking an already stored batch changes nothing.
	 */
	private synchronized void recordClick() {
		LinkedList<Integer> ads = getClickedHistory();
		if (batch != null && batch != -1) {
			if (!ads.contains(batch)) {
				// keep at most the last 10 clicked batches
				if (ads.size() >= 10) {
					// remove() takes the head of the list, which is the oldest click.
					ads.remove();
				}
				ads.add(batch);
				String adsJson = new Gson().toJson(ads);
				// apply writes the preference in the background without blocking the caller.
				getSharedPreference().edit().putString("pref_clicked", adsJson).apply();
			}
		}
        clicked = true;
        collapseAd();
	}

	public void resumeAd() {
        gmsAdView.resume();
	}

	public void pauseAd() {
        gmsAdView.pause();
	}

	public void destroyAd() {
        gmsAdView.destroy();
	}

}
