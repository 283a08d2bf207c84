/*
 * ButterKnife binder that looks up six views by id in MainActivity's layout. It stores five of
 * them in the activity's fields and routes taps on five of them to MainActivity.onClick through
 * debouncing listeners. unbind undoes this exactly once: it nulls the fields and detaches the
 * listeners, and a second call throws.
 */
package com.vallelia.ruler;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; a null value marks bindings as already cleared.
   */
  private MainActivity target;

  /**
   * Each stored view is kept only so that unbind can detach its listener.
   */
  private View viewImgRuler;

  private View viewImgAngle;

  private View viewImgCompass;

  private View viewBgDistance;

  private View viewImgBalance;

  public MainActivity_ViewBinding(MainActivity target) {
    // The window's decor view is the search root, so any id in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent; the description string names the field and
    // method in that failure.
    view = Utils.findRequiredView(source, R.id.img_ruler, "field 'imgRuler' and method 'onClick'");
    target.imgRuler = Utils.castView(view, R.id.img_ruler, "field 'imgRuler'", ImageView.class);
    viewImgRuler = view;
    // The debouncing listener filters rapid taps before MainActivity applies its own 500 ms lock.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_angle, "field 'imgAngle' and method 'onClick'");
    target.imgAngle = Utils.castView(view, R.id.img_angle, "field 'imgAngle'", ImageView.class);
    viewImgAngle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_compass, "field 'imgCompass' and method 'onClick'");
    target.imgCompass = Utils.castView(view, R.id.img_compass, "field 'imgCompass'", ImageView.class);
    viewImgCompass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bg_distance, "field 'bgDistance' and method 'onClick'");
    target.bgDistance = Utils.castView(view, R.id.bg_distance, "field 'bgDistance'", ImageView.class);
    viewBgDistance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The about image is bound without a listener, because MainActivity sets its own listener in
    // onCreate.
    target.appWall = Utils.findRequiredViewAsType(source, R.id.img_appwall, "field 'appWall'", ImageView.class);
    // The balance view gets a click route but no field in the activity.
    view = Utils.findRequiredView(source, R.id.img_balance, "method 'onClick'");
    viewImgBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call hits the guard above.
    this.target = null;

    target.imgRuler = null;
    target.imgAngle = null;
    target.imgCompass = null;
    target.bgDistance = null;
    target.appWall = null;

    // Dropping each listener stops the views from holding a reference to the activity.
    viewImgRuler.setOnClickListener(null);
    viewImgRuler = null;
    viewImgAngle.setOnClickListener(null);
    viewImgAngle = null;
    viewImgCompass.setOnClickListener(null);
    viewImgCompass = null;
    viewBgDistance.setOnClickListener(null);
    viewBgDistance = null;
    viewImgBalance.setOnClickListener(null);
    viewImgBalance = null;
  }
}
