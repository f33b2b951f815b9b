/*
 * Preference row that inflates its own layout and, on each bind, looks up five TextViews and
 * stores them in public fields so the owning activity can write pose values straight into them.
 */
package com.daltato.service.activity;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltato.app.AppResources;

/**
 * A preference layout for showing {@link com.daltato.pose.PoseEstimate}s.
 */
public class LocalizerListenerPreference extends Preference {
  private final LayoutInflater inflater;

  /**
   * These stay null until onBindView first runs and are replaced on every later bind, so writers
   * must check for null before use.
   */
  public TextView headingView;
  public TextView nameView;
  public TextView positionView;
  public TextView timeView;
  public TextView valueView;

  public LocalizerListenerPreference(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LocalizerListenerPreference(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    inflater = LayoutInflater.from(context);
  }

  @Override
  protected View onCreateView(ViewGroup parent) {
    // Passing false for attachToRoot leaves attaching the row to the list that hosts the
    // preference.
    View view = inflater.inflate(AppResources.layout.localizer_listener_preference, parent, false);
    // The padding values are in raw pixels, so the spacing on screen varies with display density.
    view.setPadding(15, 5, 10, 5);
    return view;
  }

  @Override
  protected void onBindView(View view) {
    super.onBindView(view);

    headingView = (TextView) view.findViewById(AppResources.id.heading);
    nameView = (TextView) view.findViewById(AppResources.id.name);
    positionView = (TextView) view.findViewById(AppResources.id.position);
    timeView = (TextView) view.findViewById(AppResources.id.time);
    valueView = (TextView) view.findViewById(AppResources.id.value);
  }
}
