/*
 * Shows one store's detail page, built from a map POI or a saved collection entry that arrives as
 * JSON in the launching intent. onCreate parses the extras and settles the detail type first. It
 * then sets the end coordinate, applies the theme, fills the views and wires the listeners, in
 * that order. Title, address, score and distance each come from a getter that prefers the
 * collection entry and falls back to the POI or fixed text. Favorites live in MMKV as one list per
 * detail type, read when the page opens and rewritten on every toggle.
 */
package com.fenrizo.gaoqing.ui.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.fenrizo.gaoqing.R;
import com.fenrizo.gaoqing.databinding.ActivityStoreDetailsBinding;
import com.fenrizo.gaoqing.ui.main.base.BaseActivity;
import com.fenrizo.gaoqing.ui.main.model.CollectionItem;
import com.fenrizo.gaoqing.utils.MmkvUtils;
import com.fenrizo.gaoqing.view.MapPlace;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoreDetailsActivity extends BaseActivity {
    private static final String TAG = "StoreDetailsActivity";

    /**
     * Intent extra key whose value should be TYPE_FOOD or TYPE_PLAY; a missing or unrecognised
     * value is replaced by a type inferred from the store title.
     */
    public static final String EXTRA_DETAIL_TYPE = "extra_detail_type";
    public static final String TYPE_FOOD = "food";
    public static final String TYPE_PLAY = "play";

    private ActivityStoreDetailsBinding binding;

    private LatLng mCurrentLocation;
    private LatLng mEndLocation;
    /**
     * At most one of mPoi and mCollectionItem is non-null, because the collection entry is only
     * parsed when the POI extra yields nothing.
     */
    private PoiItemV2 mPoi;
    private CollectionItem mCollectionItem;
    private String detailType = TYPE_FOOD;
    /**
     * Whether the current store is in the stored list for its type; refreshFavoriteState and
     * toggleFavorite write it, and updateFavoriteIcon reads it.
     */
    private boolean isFavorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityStoreDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        receiveDataFromPreviousPage();
        // Every later step reads mPoi or mCollectionItem, so the page closes here before any view
        // is touched.
        if (mPoi == null && mCollectionItem == null) {
            Toast.makeText(this, "数据加载失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.transparent)
                .init();

        // initEndLocation must run before initDetailUI, because the distance text and the favorite
        // lookup both return their fallback when mEndLocation is null.
        initEndLocation();
        applyTheme();
        initDetailUI();
        setupListeners();
    }

    private void setupListeners() {
        binding.imageBack.setOnClickListener(v -> finish());
        binding.imageDh.setOnClickListener(v -> openRoutePlan());
        binding.layoutNavigate.setOnClickListener(v -> openRoutePlan());
        binding.imagePhone.setOnClickListener(v -> callMerchant());
        binding.layoutPhone.setOnClickListener(v -> callMerchant());
        binding.ivFavorite.setOnClickListener(v -> toggleFavorite());
        binding.ivShare.setOnClickListener(v -> shareStore());
        binding.ivSearch.setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)));
    }

    /**
     * 優先讀取 PoiItemV2，為空時再讀取 CollectionItem；兩者都為空則無法渲染詳情。
     */
    private void receiveDataFromPreviousPage() {
        // Can be null or an unexpected string here; the check below replaces it before any other
        // code reads detailType.
        detailType = getIntent().getStringExtra(EXTRA_DETAIL_TYPE);
        mPoi = GsonUtils.fromJson(getIntent().getStringExtra("item"), PoiItemV2.class);
        if (mPoi == null) {
            mCollectionItem = GsonUtils.fromJson(getIntent().getStringExtra("collection_item"), CollectionItem.class);
        }
        if (!TYPE_PLAY.equals(detailType) && !TYPE_FOOD.equals(detailType)) {
            detailType = inferDetailType();
        }

        // An empty extra falls back to the last location stored under "locationLatLng", which is
        // parsed as a LatLng; if neither is usable, mCurrentLocation stays null and the distance
        // texts use their fallbacks.
        String currentLatLng = getIntent().getStringExtra("currentLocation");
        if (currentLatLng == null || currentLatLng.isEmpty()) {
            currentLatLng = MmkvUtils.INSTANCE.getString("locationLatLng", "");
        }
        mCurrentLocation = GsonUtils.fromJson(currentLatLng, LatLng.class);

        Log.d(TAG, "接收详情：" + getStoreTitle());
        Log.d(TAG, "详情类型：" + detailType);
        Log.d(TAG, "接收当前定位：" + (mCurrentLocation != null
                ? mCurrentLocation.latitude + "," + mCurrentLocation.longitude : "null"));
    }

    private String inferDetailType() {
        String title = getStoreTitle();
        // The title is upper-cased first, so "ktv" or "Ktv" also selects the play type. At this
        // point detailType is not the play value, so a missing title yields the food fallback
        // title and the type resolves to food.
        if (title != null && title.toUpperCase(Locale.getDefault()).contains("KTV")) {
            return TYPE_PLAY;
        }
        return TYPE_FOOD;
    }

    private void initEndLocation() {
        // POI coordinates win. A POI without a LatLonPoint leaves mEndLocation null, since
        // mCollectionItem is always null when mPoi is set, and that disables navigation and
        // favoriting.
        if (mPoi != null && mPoi.getLatLonPoint() != null) {
            LatLonPoint latLonPoint = mPoi.getLatLonPoint();
            mEndLocation = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
        } else if (mCollectionItem != null) {
            mEndLocation = new LatLng(mCollectionItem.getLatitude(), mCollectionItem.getLongitude());
        }
    }

    private void applyTheme() {
        // Swaps only drawables and the decor visibility; the layout itself is the same for both
        // types.
        if (isPlayDetail()) {
            binding.ivThemeBg.setImageResource(R.drawable.bg_store_detail_play);
            binding.ivPlayDecor.setVisibility(View.VISIBLE);
            binding.tvStatus.setBackgroundResource(R.drawable.bg_store_detail_status_play);
            binding.imageDh.setImageResource(R.mipmap.ic_store_detail_play_nav);
            binding.imagePhone.setImageResource(R.mipmap.ic_store_detail_play_phone);
        } else {
            binding.ivThemeBg.setImageResource(R.mipmap.bg_store_detail_food);
            binding.ivPlayDecor.setVisibility(View.GONE);
            binding.tvStatus.setBackgroundResource(R.drawable.bg_store_detail_status_food);
            binding.imageDh.setImageResource(R.mipmap.ic_store_detail_food_nav);
            binding.imagePhone.setImageResource(R.mipmap.ic_store_detail_food_phone);
        }
    }

    private void initDetailUI() {
        String title = getStoreTitle();
        String address = getStoreAddress();
        float score = getStoreScore();

        binding.textName.setText(title);
        // The status text is fixed and not derived from any opening-hours data.
        binding.tvStatus.setText("营业中");
        binding.ratingView.setRating(score);
        // One decimal place, so a score of 4.56 shows as "4.6".
        binding.tvScore.setText(String.format(Locale.getDefault(), "%.1f", score));
        binding.tvHighlight.setText(getScoreLabel(score));
        binding.textContent.setText(address);
        binding.textJl.setText(buildDistanceFooter());

        updatePhoneVisibility();
        loadGalleryImages();
        refreshFavoriteState();
    }

    private void updatePhoneVisibility() {
        String phone = getPhoneNumber();
        // The phone comes only from the POI, so pages opened from a collection entry always hide
        // the phone row.
        binding.layoutPhone.setVisibility(phone == null || phone.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void loadGalleryImages() {
        // Holds both URL strings and resource ids, since Glide accepts either as a model. Sources
        // in priority order: every non-blank POI photo URL, else the collection image URL, else a
        // built-in image, so the list is never empty.
        List<Object> images = new ArrayList<>();
        if (mPoi != null && mPoi.getPhotos() != null) {
            for (int i = 0; i < mPoi.getPhotos().size(); i++) {
                String url = mPoi.getPhotos().get(i).getUrl();
                if (url != null && !url.trim().isEmpty()) {
                    images.add(url);
                }
            }
        }

        if (images.isEmpty() && mCollectionItem != null && mCollectionItem.getImageUrl() != null
                && !mCollectionItem.getImageUrl().isEmpty()) {
            images.add(mCollectionItem.getImageUrl());
        }

        if (images.isEmpty()) {
            images.add(R.mipmap.ic_sjmap_10);
        }

        // Clears earlier thumbnails so a repeated call does not duplicate them.
        binding.galleryContainer.removeAllViews();
        binding.galleryScroll.setVisibility(View.VISIBLE);
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(140), dp(110));
            // The end margin goes between items only; with three images the first two get a 12dp
            // margin and the last gets none.
            if (i < images.size() - 1) {
                params.setMarginEnd(dp(12));
            }
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(R.drawable.bg_store_detail_gallery_placeholder);
            binding.galleryContainer.addView(imageView);
            loadGalleryImage(imageView, images.get(i));
        }
    }

    private void loadGalleryImage(ImageView imageView, Object model) {
        // The same built-in image is used for the placeholder and the error state, so a failed URL
        // looks the same as the empty-gallery fallback.
        Glide.with(this)
                .load(model)
                .centerCrop()
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.ic_sjmap_10)
                        .error(R.mipmap.ic_sjmap_10))
                .into(imageView);
    }

    private void openRoutePlan() {
        MapPlace endPlace = buildEndPlace();
        // A destination is required, but the start place is optional and its extra is simply
        // omitted when no current location is known.
        if (endPlace == null) {
            Toast.makeText(this, "无法获取商家位置", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, RoutePlanActivity.class);
        intent.putExtra("extra_place", endPlace);
        MapPlace startPlace = buildStartPlace();
        if (startPlace != null) {
            intent.putExtra("extra_start_place", startPlace);
        }
        intent.putExtra("nav_type", "drive");
        startActivity(intent);
    }

    /**
     * Returns null when there is no current location, which makes openRoutePlan leave out the
     * start extra.
     */
    private MapPlace buildStartPlace() {
        if (mCurrentLocation == null) {
            return null;
        }
        return new MapPlace("", "我的位置", "", "", mCurrentLocation.latitude, mCurrentLocation.longitude, 0);
    }

    private MapPlace buildEndPlace() {
        if (mEndLocation == null) {
            return null;
        }
        return new MapPlace("", getStoreTitle(), getStoreAddress(), getStoreCity(),
                mEndLocation.latitude, mEndLocation.longitude, 0);
    }

    private void callMerchant() {
        String phone = getPhoneNumber();
        if (phone == null || phone.isEmpty()) {
            Toast.makeText(this, "暂无商家电话", Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in, so no call is placed
        // without the user.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private void shareStore() {
        String content = getStoreTitle() + "\n" + getStoreAddress();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // Wrapping the send intent in a chooser makes the system show the app picker each time
        // instead of a saved default.
        startActivity(Intent.createChooser(intent, "分享商家"));
    }

    private void toggleFavorite() {
        CollectionItem current = buildCollectionItem();
        if (current == null) {
            Toast.makeText(this, "暂无可收藏信息", Toast.LENGTH_SHORT).show();
            return;
        }
        String key = getCollectionKey();
        // The stored list is copied into an ArrayList so it can be changed in place. A match is
        // removed; otherwise the item is inserted at index 0, so the newest favorite comes first.
        // The whole list is then written back.
        List<CollectionItem> collections = new ArrayList<>(MmkvUtils.INSTANCE.getList(key, CollectionItem.class));
        int index = findCollectionIndex(collections, current);
        if (index >= 0) {
            collections.remove(index);
            isFavorite = false;
            Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT).show();
        } else {
            collections.add(0, current);
            isFavorite = true;
            Toast.makeText(this, "已收藏", Toast.LENGTH_SHORT).show();
        }
        MmkvUtils.INSTANCE.putList(key, collections);
        updateFavoriteIcon();
    }

    private void refreshFavoriteState() {
        // Null when mEndLocation is null, and in that case the page always shows the store as not
        // a favorite.
        CollectionItem current = buildCollectionItem();
        if (current == null) {
            isFavorite = false;
        } else {
            List<CollectionItem> collections = MmkvUtils.INSTANCE.getList(getCollectionKey(), CollectionItem.class);
            isFavorite = findCollectionIndex(collections, current) >= 0;
        }
        updateFavoriteIcon();
    }

    private void updateFavoriteIcon() {
        binding.ivFavorite.setImageResource(isFavorite
                ? R.drawable.ic_store_detail_star_filled
                : R.drawable.ic_store_detail_star);
    }

    private CollectionItem buildCollectionItem() {
        if (mEndLocation == null) {
            return null;
        }
        // The image comes from the first POI photo when present; otherwise both the URL and the
        // resource name are copied from the collection entry. The distance fields store the texts
        // computed at save time.
        String imageUrl = getFirstPhotoUrl();
        String imageResName = null;
        if (imageUrl == null && mCollectionItem != null) {
            imageUrl = mCollectionItem.getImageUrl();
            imageResName = mCollectionItem.getImageResName();
        }
        return new CollectionItem(
                buildCollectionId(),
                getStoreTitle(),
                getStoreScore(),
                getScoreLabel(getStoreScore()),
                getStoreAddress(),
                calculateDistanceCompact(),
                buildDistanceFooter(),
                mEndLocation.latitude,
                mEndLocation.longitude,
                imageUrl,
                imageResName,
                false);
    }

    private int findCollectionIndex(List<CollectionItem> collections, CollectionItem item) {
        for (int i = 0; i < collections.size(); i++) {
            CollectionItem collectionItem = collections.get(i);
            // Two entries match on equal ids, or on an equal title with both coordinates within
            // 0.000001 degrees. The index of the first match is returned, and -1 when nothing
            // matches.
            if (collectionItem.getId().equals(item.getId())) {
                return i;
            }
            // ID 不同時，以標題與經緯度判斷是否為同一商家。
            boolean sameTitle = collectionItem.getTitle().equals(item.getTitle());
            boolean sameLocation = Math.abs(collectionItem.getLatitude() - item.getLatitude()) < 0.000001
                    && Math.abs(collectionItem.getLongitude() - item.getLongitude()) < 0.000001;
            if (sameTitle && sameLocation) {
                return i;
            }
        }
        return -1;
    }

    private String buildCollectionId() {
        // Reusing an existing id lets a page opened from the favorites list find its own entry.
        // Otherwise an id is composed, for example "food_Name_39.9_116.4".
        if (mCollectionItem != null && mCollectionItem.getId() != null && !mCollectionItem.getId().isEmpty()) {
            return mCollectionItem.getId();
        }
        String lat = mEndLocation == null ? "0" : String.valueOf(mEndLocation.latitude);
        String lng = mEndLocation == null ? "0" : String.valueOf(mEndLocation.longitude);
        return detailType + "_" + getStoreTitle() + "_" + lat + "_" + lng;
    }

    private String getCollectionKey() {
        return isPlayDetail() ? "key_play_collection" : "key_food_collection";
    }

    private boolean isPlayDetail() {
        return TYPE_PLAY.equals(detailType);
    }

    private String getStoreTitle() {
        if (mCollectionItem != null) {
            // Collection data is preferred; a blank title falls back to a type-specific
            // placeholder.
            return safeText(mCollectionItem.getTitle(), isPlayDetail() ? "未知KTV" : "未知餐厅");
        }
        if (mPoi != null) {
            return safeText(mPoi.getTitle(), isPlayDetail() ? "未知KTV" : "未知餐厅");
        }
        return isPlayDetail() ? "未知KTV" : "未知餐厅";
    }

    private String getStoreAddress() {
        if (mCollectionItem != null) {
            return safeText(mCollectionItem.getAddress(), "暂无详细地址");
        }
        if (mPoi == null) {
            return "暂无详细地址";
        }
        // City, district and snippet are joined without separators. If all three are blank the
        // result trims to empty and the placeholder is returned.
        String address = safeText(mPoi.getCityName(), "")
                + safeText(mPoi.getAdName(), "")
                + safeText(mPoi.getSnippet(), "");
        return address.trim().isEmpty() ? "暂无详细地址" : address.trim();
    }

    private String getStoreCity() {
        if (mPoi != null && mPoi.getCityName() != null) {
            return mPoi.getCityName();
        }
        // Falls back to the city name stored under "cityName", or an empty string.
        return MmkvUtils.INSTANCE.getString("cityName", "");
    }

    private float getStoreScore() {
        // A collection rating of 0 or less counts as missing. The POI business rating comes next,
        // then the fixed 4.6 default.
        if (mCollectionItem != null && mCollectionItem.getRating() > 0f) {
            return mCollectionItem.getRating();
        }
        Float score = PoiDataExtractor.getScore(mPoi);
        if (score != null) {
            return score;
        }
        return 4.6f;
    }

    private String getScoreLabel(float score) {
        // Highlight text saved with a collection entry overrides the label. Otherwise the label is
        // chosen by score thresholds, and scores below 4.3 get the last label.
        if (mCollectionItem != null && mCollectionItem.getHighlightText() != null
                && !mCollectionItem.getHighlightText().isEmpty()) {
            return mCollectionItem.getHighlightText();
        }
        if (score >= 4.7f) {
            return "超棒";
        }
        if (score >= 4.3f) {
            return "超棒";
        }
        return "推荐";
    }

    private String extractPriceText(String text) {
        // The per-person form is tried first and normalised by removing spaces and converting the
        // full-width slash, so "¥ 88 ／人" becomes "¥88/人". A bare price such as "￥35.5" gets "/人"
        // appended. Null means no price was found.
        Pattern priceWithUnit = Pattern.compile("(¥|￥)\\s?\\d+(\\.\\d+)?\\s*(/|／)\\s*人");
        Matcher matcher = priceWithUnit.matcher(text);
        if (matcher.find()) {
            return matcher.group().replace(" ", "").replace("／", "/");
        }
        Pattern priceWithoutUnit = Pattern.compile("(¥|￥)\\s?\\d+(\\.\\d+)?");
        matcher = priceWithoutUnit.matcher(text);
        if (matcher.find()) {
            return matcher.group().replace(" ", "") + "/人";
        }
        return null;
    }

    private String calculateDistanceCompact() {
        if (mCurrentLocation != null && mEndLocation != null) {
            try {
                float distance = AMapUtils.calculateLineDistance(mCurrentLocation, mEndLocation);
                // 1000 m or more is shown as kilometres with one decimal, so 1530 m gives "1.5km".
                // Shorter distances are rounded metres, so 842.6 m gives "843m".
                if (distance >= 1000f) {
                    return String.format(Locale.getDefault(), "%.1fkm", distance / 1000f);
                }
                return Math.round(distance) + "m";
            } catch (Exception e) {
                Log.e(TAG, "距离计算异常", e);
                return "未知";
            }
        }
        if (mCollectionItem != null) {
            return safeText(mCollectionItem.getDistanceText(), "未知");
        }
        return "未知";
    }

    private String buildDistanceFooter() {
        if (mCurrentLocation != null && mEndLocation != null) {
            try {
                float distance = AMapUtils.calculateLineDistance(mCurrentLocation, mEndLocation);
                String distanceText;
                if (distance >= 1000f) {
                    distanceText = String.format(Locale.getDefault(), "%.1f千米", distance / 1000f);
                } else {
                    distanceText = Math.round(distance) + "米";
                }
                float km = distance / 1000f;
                // Minutes assume 8 km/h for cycling and 3.5 km/h for walking, with a floor of 1.
                // For 1.5 km, cycling is round(11.25) = 11 and walking is round(25.71) = 26.
                int bikeMinutes = Math.max(1, Math.round(km / 8f * 60f));
                int walkMinutes = Math.max(1, Math.round(km / 3.5f * 60f));
                return "距您" + distanceText + " 骑行" + bikeMinutes + "分钟 步行" + walkMinutes + "分钟";
            } catch (Exception e) {
                Log.e(TAG, "距离文案计算异常", e);
                return "距离未知 骑行--分钟 步行--分钟";
            }
        }
        if (mCollectionItem != null) {
            return safeText(mCollectionItem.getFooterText(), "距离未知 骑行--分钟 步行--分钟");
        }
        return "距离未知 骑行--分钟 步行--分钟";
    }

    private String getPhoneNumber() {
        return mPoi != null ? PoiDataExtractor.getPhoneNumber(mPoi) : "";
    }

    private String getFirstPhotoUrl() {
        // Only the first photo is considered; if its URL is blank this returns null even when
        // later photos have URLs, unlike the gallery, which skips blank ones.
        if (mPoi != null && mPoi.getPhotos() != null && !mPoi.getPhotos().isEmpty()) {
            String url = mPoi.getPhotos().get(0).getUrl();
            if (url != null && !url.isEmpty()) {
                return url;
            }
        }
        return null;
    }

    private int resolveCollectionImageResId(String resName) {
        if (resName == null || resName.isEmpty()) {
            return 0;
        }
        // Looks the name up as a drawable first and then as a mipmap. 0 means no name was given or
        // neither lookup found it.
        int resId = getResources().getIdentifier(resName, "drawable", getPackageName());
        if (resId != 0) {
            return resId;
        }
        return getResources().getIdentifier(resName, "mipmap", getPackageName());
    }

    private int dp(int value) {
        // Converts dp to pixels; at a density of 3.0, 140dp becomes 420 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private String safeText(String text, String fallback) {
        // Returns the trimmed text, or the fallback when the text is null or only whitespace.
        return text == null || text.trim().isEmpty() ? fallback : text.trim();
    }

    /**
     * Static POI readers that catch any exception and return a neutral value, so a malformed POI
     * never breaks the page.
     */
    private static class PoiDataExtractor {
        public static Float getScore(PoiItemV2 poi) {
            try {
                if (poi != null && poi.getBusiness() != null) {
                    String rating = poi.getBusiness().getmRating();
                    // Blank text, "0" and the placeholder word are treated as no rating.
                    // Non-numeric text makes parseFloat throw, which is logged and turns into
                    // null, and the caller then uses its default score.
                    if (rating != null && !rating.trim().isEmpty() && !"0".equals(rating.trim())
                            && !"暂无".equalsIgnoreCase(rating.trim())) {
                        return Float.parseFloat(rating.trim());
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "获取评分失败", e);
            }
            return null;
        }

        public static String getPhoneNumber(PoiItemV2 poi) {
            try {
                // The trimmed business phone is used when present. Otherwise the snippet is
                // searched, and the exception path runs the same snippet search again.
                if (poi != null && poi.getBusiness() != null) {
                    String tel = poi.getBusiness().getTel();
                    if (tel != null && !tel.trim().isEmpty()) {
                        return tel.trim();
                    }
                }
                String snippet = poi != null && poi.getSnippet() != null ? poi.getSnippet() : "";
                return extractPhoneFromSnippet(snippet);
            } catch (Exception e) {
                Log.w(TAG, "获取电话失败", e);
                return extractPhoneFromSnippet(poi != null && poi.getSnippet() != null ? poi.getSnippet() : "");
            }
        }

        private static String extractPhoneFromSnippet(String snippet) {
            if (snippet.isEmpty()) {
                return "";
            }
            // Matches an 11-digit mobile number starting with 1 and then 3 to 9, or a number
            // starting with 0 with 2 to 3 more area-code digits, an optional dash or space and 7
            // to 8 digits, such as "0755-12345678". Only the first match is returned.
            Pattern phonePattern = Pattern.compile("(1[3-9]\\d{9})|(0\\d{2,3}[-\\s]?\\d{7,8})");
            Matcher matcher = phonePattern.matcher(snippet);
            if (matcher.find()) {
                return matcher.group();
            }
            return "";
        }
    }
}
