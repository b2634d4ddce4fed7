/*
 * Shows a map of nearby landmarks, a horizontal row of landmark cards and a list of search hints.
 * Once initMap has run, each location fix stores the position, queries landmarks in a region
 * around it and reverse-geocodes the city. Each region response replaces the map markers, the
 * cards (sorted by distance from the last fix) and the hints (the five with the highest light).
 * Markers, hints and search results find their card by matching the landmark name against
 * mLandmarks, whose order follows the card views. The buttons open other screens or move the
 * camera, and the fragment's lifecycle calls are passed on to the MapView.
 */
package com.dw.artree.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.activities.ExhibitionGoingActivity;
import com.dw.artree.activities.LandmarkActivity;
import com.dw.artree.activities.LandmarkEditActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.Landmark;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.landmark.ListLandmarkByRegionAPI;
import com.dw.artree.network.landmark.SearchLandmarkHintAPI;
import com.dw.artree.utils.Androids;
import com.dw.artree.utils.LatLngs;
import com.optimus.edittextfield.EditTextField;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class LandmarkMapFragment extends BaseFragment {

  public static final String EXTRA_LANDMARK_ID = "landmark_id";

  @BindView(R.id.map_view)
  MapView mMapView;
  @BindView(R.id.landmark_layout)
  LinearLayout mLandmarkLayout;
  @BindView(R.id.landmark_scroll_view)
  HorizontalScrollView mScrollView;
  @BindView(R.id.hint_layout)
  LinearLayout mHintLayout;
  @BindView(R.id.search_edit_text)
  EditTextField mSearchEditTextField;

  Unbinder unbinder;

  private AMap mAMap;
  /**
   * Landmarks in card order, rebuilt on each region response and searched by name to find a card's
   * index.
   */
  private List<Landmark> mLandmarks = new ArrayList<>();
  /**
   * Null until the first location fix. It is read by the distance sort, the card click, the
   * location button and the exhibition button.
   */
  private LatLng mLatLng;
  /**
   * Set only when a reverse geocode returns an address, so it can still be null when the
   * exhibition button is pressed.
   */
  private String mCity;

  /**
   * Runs on every location fix, and the map style asks for one every 2000 ms. Each fix repeats the
   * region query and the reverse geocode, and markers, cards and hints are replaced on each
   * response.
   */
  AMap.OnMyLocationChangeListener OnMyLocationChangeListener = (Location location) -> {
    if (location != null) {
      double latitude = location.getLatitude();
      double longitude = location.getLongitude();

      mLatLng = new LatLng(latitude, longitude);

      // search landmarks within 50 km
      double[] region = LatLngs.GetAround(latitude, longitude, 50 * 1000);
      // region[0] and region[2] are passed as the latitude bounds, and region[1] and region[3] as
      // the longitude bounds.
      listLandmarks(region[0], region[2], region[1], region[3]);

      // A new GeocodeSearch and listener are built for every fix. Only the reverse-geocode
      // callback is used, and it only updates mCity.
      GeocodeSearch geocoderSearch = new GeocodeSearch(getContext());
      geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
          if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
            mCity = regeocodeResult.getRegeocodeAddress().getCity();
          }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
      });

      // Reverse-geocodes the fix within a 1000 m radius using the AMap coordinate type.
      RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 1000f, GeocodeSearch.AMAP);
      geocoderSearch.getFromLocationAsyn(query);
    }
  };

  AMap.OnMarkerClickListener mOnMarkerClickListener = (Marker marker) -> {
    StatService.trackCustomKVEvent(getContext(), "248", null);
    // Returning true below marks the click as handled, so the info window is opened here.
    marker.showInfoWindow();

    // The marker title is the landmark name, so this is the index of the first card whose landmark
    // has that name.
    int position = getLandmarkIndex(marker);
    View item = mLandmarkLayout.getChildAt(position);
    // Scrolling to the card's x offset inside the row brings that card to the left edge of the
    // scroll view.
    mScrollView.smoothScrollTo((int) item.getX(), item.getScrollY());
    return true;
  };

  private View.OnClickListener onLandmarkCardClickListener = v -> {
    StatService.trackCustomKVEvent(getContext(), "254", null);
    StatService.trackCustomKVEvent(getContext(), "249", null);
    Intent intent = new Intent(getContext(), LandmarkActivity.class);
    // The tag is the Long landmark id set in addCardToScroll. The last fix goes along as
    // "lat_lng".
    intent.putExtra(LandmarkMapFragment.EXTRA_LANDMARK_ID, (Long) v.getTag());
    intent.putExtra("lat_lng", mLatLng);
    startActivity(intent);
  };

  private View.OnClickListener mOnHintClickedListener = v -> {
    Androids.hideKeyboard(getContext());
    mHintLayout.setVisibility(View.INVISIBLE);
    // The tag is the Landmark object set in addTopLightsToHint.
    Landmark landmark = (Landmark) v.getTag();
    moveCamera(landmark);
  };

  public static LandmarkMapFragment newInstance() {
    return new LandmarkMapFragment();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Routes the result to the dispatcher, which calls initMap only if all requested permissions
    // were granted.
    LandmarkMapFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_landmark_map, container, false);
    unbinder = ButterKnife.bind(this, view);

    Androids.hideKeyboard(getContext());
    mHintLayout.setVisibility(View.INVISIBLE);

    // The map and location listener start only after permissions are granted. If the user denies
    // them, mAMap stays null and the location button does nothing.
    LandmarkMapFragmentPermissionsDispatcher.initMapWithCheck(this);

    mMapView.onCreate(savedInstanceState);
    return view;
  }

  @NeedsPermission(maxSdkVersion = 25, value = {Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_COARSE_LOCATION,
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_PHONE_STATE})
  public void initMap() {
    // initMap can be reached both from the first check and from a later permission result. The
    // null check makes setup happen only once.
    if (mAMap == null) {
      mAMap = mMapView.getMap();
      // CameraPosition takes target, zoom, tilt and bearing: zoom 12, tilt 30°, bearing 0.
      // moveCamera and the location button use the same values.
      mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(-1, -1), 12, 30,
          0)));
      MyLocationStyle myLocationStyle = new MyLocationStyle().myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
      // Asks for a location fix every 2000 ms. Each fix reaches OnMyLocationChangeListener.
      myLocationStyle.interval(2000);
      mAMap.setMyLocationStyle(myLocationStyle);
      mAMap.setMyLocationEnabled(true);
      mAMap.getUiSettings().setMyLocationButtonEnabled(false); // 不显示地图右下角自带的定位按钮
      mAMap.setOnMyLocationChangeListener(OnMyLocationChangeListener);
    }
  }

  private void listLandmarks(Double latitude0, Double latitude1, Double longitude0,
                             Double longitude1) {
    new ListLandmarkByRegionAPI(latitude0, latitude1, longitude0, longitude1).execute(getContext(), new Consumer<ListLandmarkByRegionAPI.Response>() {

      @Override
      public void doPostResponse(ListLandmarkByRegionAPI.Response response) {
        // Runs asynchronously. The map, cards, hints and mLandmarks are all emptied before the new
        // landmarks are added, so nothing from the previous response remains.
        List<Landmark> landmarks = response.getLandmarks();
        mAMap.clear(true);
        mLandmarks.clear();
        mLandmarkLayout.removeAllViews();
        mHintLayout.removeAllViews();
        addMarkersToMap(landmarks);
        addCardToScroll(landmarks);
        // Must stay last, because it sorts the response list in place. The marker and card steps
        // see the list in server order.
        addTopLightsToHint(landmarks);
      }
    });
  }

  /**
   * 添加地标的集合到地图上
   *
   * @param landmarks 地标的集合
   */
  private void addMarkersToMap(List<Landmark> landmarks) {
    for (Landmark landmark : landmarks) {
      // Each marker's title is the landmark name. getLandmarkIndex(Marker) relies on this to find
      // the card.
      LatLng lng = new LatLng(landmark.getLat(), landmark.getLng());

      MarkerOptions mMarkerOption = new MarkerOptions().
          position(lng).
          visible(true).
          infoWindowEnable(true).
          title(landmark.getName()).
          draggable(false);

      if (landmark.getLight() <= 50) {
        mMarkerOption.icon(BitmapDescriptorFactory.
            fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.maps_red)));
      } else {
        mMarkerOption.icon(BitmapDescriptorFactory.
            fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.maps_red)));
      }

      mAMap.addMarker(mMarkerOption);
      mAMap.setOnMarkerClickListener(mOnMarkerClickListener);
    }
  }

  /**
   * 添加地标的内容的集合到滚动条上
   *
   * @param landmarks 地标的集合
   */
  private void addCardToScroll(List<Landmark> landmarks) {
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
        (Context.LAYOUT_INFLATER_SERVICE);
    // The TreeMap is keyed by distance as a Float. Landmarks at exactly the same distance get keys
    // a tiny step apart, so each keeps its own card and place in mLandmarks.
    Map<Float, Landmark> sortSets = sortLandmarks(landmarks);
    // TreeMap iterates in ascending key order, so cards run from nearest to farthest.
    for (Map.Entry<Float, Landmark> set : sortSets.entrySet()) {
      float distance = set.getKey();
      Landmark landmark = set.getValue();

      View item = inflater.inflate(R.layout.item_landmark, mLandmarkLayout, false);
      item.setTag(landmark.getId());
      item.setOnClickListener(onLandmarkCardClickListener);
      ImageView itemImageView = (ImageView) item.findViewById(R.id.item_image_view);
      TextView nameTextView = (TextView) item.findViewById(R.id.name_text_view);
      TextView nearTextView = (TextView) item.findViewById(R.id.near_text_view);
      TextView descTextView = (TextView) item.findViewById(R.id.desc_text_view);
      TextView hotTextView = (TextView) item.findViewById(R.id.hot_text_view);

      Glide.with(this).load(landmark.getPic().getUrl()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.bg_placeholder)).into(itemImageView);
      nameTextView.setText(landmark.getName());
      // The distance is the TreeMap key, in metres from the last fix, possibly nudged up by a
      // float step.
      nearTextView.setText(LatLngs.getDistanceText(distance));
      descTextView.setText(landmark.getAddress());
      // A card keeps its hot label only when light is 50 or more. Otherwise the label is hidden
      // and its height forced to 0.
      if (landmark.getLight() < 50) {
        hotTextView.setVisibility(View.GONE);
        hotTextView.getLayoutParams().height = 0;
      }

      // mLandmarks is kept in the same order as the child views of mLandmarkLayout. Card lookups
      // by index depend on this. Both are cleared before each response is shown.
      mLandmarks.add(landmark);
      mLandmarkLayout.addView(item);
    }
  }

  /**
   * 对地标按距离排序
   *
   * @param landmarks 未排序的地标集合
   * @return 从按距离从小到大排列的集合
   */
  private Map<Float, Landmark> sortLandmarks(List<Landmark> landmarks) {
    Map<Float, Landmark> sortSets = new TreeMap<>();

    for (Landmark landmark : landmarks) {
      LatLng latLng = new LatLng(landmark.getLat(), landmark.getLng());
      // calculateLineDistance gives metres between the landmark and the last fix. mLatLng is set
      // before any region query starts, so it is not null here.
      float distance = AMapUtils.calculateLineDistance(latLng, mLatLng);
      // Example: three landmarks all at 120.5f get keys 120.5f, nextUp(120.5f) and nextUp of that.
      // Each lands in its own entry in input order.
      while (sortSets.containsKey(distance)) {
        distance = Math.nextUp(distance);
      }
      sortSets.put(distance, landmark);
    }
    return sortSets;
  }

  private int getLandmarkIndex(Marker marker) {
    int position = -1;
    for (int i = 0; i < mLandmarks.size(); i++) {
      // Matches by name and stops at the first hit. Landmarks with the same name all map to the
      // first card. The result is -1 when no name matches.
      if (marker.getTitle().equals(mLandmarks.get(i).getName())) {
        position = i;
        break;
      }
    }
    return position;
  }

  private void addTopLightsToHint(List<Landmark> landmarks) {
    // Sorts by light, highest first. Collections.sort is stable, so landmarks with equal light
    // keep their response order.
    Collections.sort(landmarks, new Comparator<Landmark>() {
      @Override
      public int compare(Landmark o1, Landmark o2) {
        if (o1.getLight() > o2.getLight()) {
          return -1;
        } else if (o1.getLight() < o2.getLight()) {
          return 1;
        } else {
          return 0;
        }
      }
    });

    // A view over the first min(size, 5) landmarks. For example, 3 landmarks give 3 hints and 8
    // give 5.
    List<Landmark> tmps = landmarks.subList(0, landmarks.size() < 5 ? landmarks.size() : 5);

    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
        (Context.LAYOUT_INFLATER_SERVICE);
    for (Landmark landmark : tmps) {
      View item = inflater.inflate(R.layout.item_landmark_hint, mLandmarkLayout, false);
      item.setTag(landmark);
      item.setOnClickListener(mOnHintClickedListener);
      TextView hintTextView = (TextView) item.findViewById(R.id.hint_text_view);
      hintTextView.setText(landmark.getName());

      mHintLayout.addView(item);
    }

    // Hints are visible only while the search field has focus. The listener is set again on every
    // response.
    mSearchEditTextField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        mHintLayout.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
      }
    });

  }

  private void moveCamera(Landmark landmark) {
    LatLng newLatLng = new LatLng(landmark.getLat(), landmark.getLng());

    // Only moves the camera. The info windows are hidden and the card row is scrolled only when
    // the landmark's name is found in mLandmarks.
    mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(newLatLng, 12, 30, 0)));

    int position = getLandmarkIndex(landmark);
    if (position >= 0) {
      View item = mLandmarkLayout.getChildAt(position);

      mScrollView.smoothScrollTo((int) item.getX(), item.getScrollY());
      List<Marker> markers = mAMap.getMapScreenMarkers();
      for (Marker m : markers) {
        if (m.isInfoWindowShown()) {
          m.hideInfoWindow();
        }
      }
    }
  }

  private int getLandmarkIndex(Landmark landmark) {
    int position = -1;
    for (int i = 0; i < mLandmarks.size(); i++) {
      if (landmark.getName().equals(mLandmarks.get(i).getName())) {
        position = i;
        break;
      }
    }
    return position;
  }

  @OnClick({R.id.back_image_view, R.id.add_image_view, R.id.location_image_view, R.id.search_image_view, R.id.exhibition_layout, R.id.hot_layout})
  public void onClicked(View view) {
    switch (view.getId()) {
      case R.id.back_image_view:
        getActivity().finish();
        break;
      case R.id.add_image_view:
        StatService.trackCustomKVEvent(getContext(), "250", null);
        Intent intent = new Intent(getContext(), LandmarkEditActivity.class);
        startActivity(intent);
        break;
      case R.id.location_image_view:
        if (mAMap != null && mLatLng != null) {
          mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mLatLng, 12, 30,
              0)));
        }
        break;
      case R.id.search_image_view:
        // Nothing is searched for empty text.
        if (mSearchEditTextField.getText().length() != 0) {
          StatService.trackCustomKVEvent(getContext(), "247", null);
          search(mSearchEditTextField.getText().toString());
        }
        break;
      case R.id.exhibition_layout:
        StatService.trackCustomKVEvent(getContext(), "253", null);
        if (mLatLng == null) {
          break;
        }
        Intent i = new Intent(getContext(), ExhibitionGoingActivity.class);
        i.putExtra("city", mCity);
        i.putExtra("lat", mLatLng.latitude);
        i.putExtra("lng", mLatLng.longitude);
        // Passes the last fix and the city, which may be null, with "what" 0 and "sortBy" "near".
        // The button does nothing before the first fix.
        i.putExtra("what", 0);
        i.putExtra("sortBy", "near");
        startActivity(i);
        break;
    }
  }

  private void search(String query) {
    new SearchLandmarkHintAPI(query).execute(getContext(), new Consumer<SearchLandmarkHintAPI.Response>() {
      @Override
      public void doPostResponse(SearchLandmarkHintAPI.Response response) {
        List<Landmark> landmarks = response.getLandmarks();

        // Only the first result is used. The camera and cards move to it, and an empty result
        // shows a toast instead.
        if (landmarks.size() != 0) {
          Landmark landmark = landmarks.get(0);
          moveCamera(landmark);
        } else {
          Toast.makeText(getContext(), "未搜索到地标", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // MapView needs the fragment's lifecycle events forwarded so it can resume, pause, save and
    // destroy its map along with the fragment.
    mMapView.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    mMapView.onPause();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mMapView.onSaveInstanceState(outState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    mMapView.onDestroy();
    unbinder.unbind();
  }
}
