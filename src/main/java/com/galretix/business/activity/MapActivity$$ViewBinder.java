/*
 * Binds MapActivity's map and text view fields from their layout ids, and clears them again. Each
 * field is looked up with findRequiredView and then cast with castView, and the quoted field name
 * is used when a view is missing. unbind sets the same six fields back to null.
 */
package com.galretix.business.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.galretix.business.R;

public class MapActivity$$ViewBinder<T extends MapActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.map_location, "field 'mLocation'");
    target.mLocation = finder.castView(view, R.id.map_location, "field 'mLocation'");
    view = finder.findRequiredView(source, R.id.map_text, "field 'text'");
    target.text = finder.castView(view, R.id.map_text, "field 'text'");
    view = finder.findRequiredView(source, R.id.map_city, "field 'mCity'");
    target.mCity = finder.castView(view, R.id.map_city, "field 'mCity'");
    view = finder.findRequiredView(source, R.id.map_address_info, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.map_address_info, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.map_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.map_name, "field 'mName'");
  }

  /**
   * Nulls every field set in bind, so the activity keeps no view references after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mapView = null;
    target.mLocation = null;
    target.text = null;
    target.mCity = null;
    target.mAddress = null;
    target.mName = null;
  }
}
