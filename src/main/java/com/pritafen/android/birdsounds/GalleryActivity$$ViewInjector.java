/*
 * ButterKnife view binding for GalleryActivity. inject looks up fourteen views by id in the source
 * and assigns each one to the matching field of the target activity. reset sets the same fourteen
 * fields back to null. The fields must be reachable from this package, and their declared types
 * must match the views, because castView converts each found View to the field's type.
 */
package com.pritafen.android.birdsounds;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class GalleryActivity$$ViewInjector<T extends GalleryActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is missing from the source, and the description string names
   * the field in that error. Each lookup is independent, so their order does not matter.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local is reused for every lookup; each view is cast and stored before the next
    // lookup replaces it.
    view = finder.findRequiredView(source, R.id.pager, "field '_pager'");
    // A view whose class does not fit the field's type makes injection fail here rather than later
    // at use.
    target._pager = finder.castView(view, R.id.pager, "field '_pager'");
    view = finder.findRequiredView(source, R.id.thumbnails, "field '_thumbnails'");
    target._thumbnails = finder.castView(view, R.id.thumbnails, "field '_thumbnails'");
    view = finder.findRequiredView(source, R.id.btn_fav, "field '_favButton'");
    target._favButton = finder.castView(view, R.id.btn_fav, "field '_favButton'");
    view = finder.findRequiredView(source, R.id.notif, "field 'mNotif'");
    target.mNotif = finder.castView(view, R.id.notif, "field 'mNotif'");
    view = finder.findRequiredView(source, R.id.btn_favR, "field '_favButtonR'");
    target._favButtonR = finder.castView(view, R.id.btn_favR, "field '_favButtonR'");
    view = finder.findRequiredView(source, R.id.random, "field 'mRandom'");
    target.mRandom = finder.castView(view, R.id.random, "field 'mRandom'");
    view = finder.findRequiredView(source, R.id.stoprandom, "field 'mStopRandom'");
    target.mStopRandom = finder.castView(view, R.id.stoprandom, "field 'mStopRandom'");
    view = finder.findRequiredView(source, R.id.camera, "field '_arrowCamera'");
    target._arrowCamera = finder.castView(view, R.id.camera, "field '_arrowCamera'");
    view = finder.findRequiredView(source, R.id.camerastop, "field 'mCameraStop'");
    target.mCameraStop = finder.castView(view, R.id.camerastop, "field 'mCameraStop'");
    view = finder.findRequiredView(source, R.id.arrowr, "field '_arrowrButton'");
    target._arrowrButton = finder.castView(view, R.id.arrowr, "field '_arrowrButton'");
    view = finder.findRequiredView(source, R.id.arrowl, "field '_arrowlButton'");
    target._arrowlButton = finder.castView(view, R.id.arrowl, "field '_arrowlButton'");
    view = finder.findRequiredView(source, R.id.padlock_closed, "field '_close'");
    target._close = finder.castView(view, R.id.padlock_closed, "field '_close'");
    view = finder.findRequiredView(source, R.id.padlock_open, "field '_open'");
    target._open = finder.castView(view, R.id.padlock_open, "field '_open'");
    view = finder.findRequiredView(source, R.id.mic, "field 'mMicro'");
    target.mMicro = finder.castView(view, R.id.mic, "field 'mMicro'");
  }

  /**
   * After reset, every bound field is null, so activity code that touches these views must run
   * between inject and reset.
   */
  @Override public void reset(T target) {
    target._pager = null;
    target._thumbnails = null;
    target._favButton = null;
    target.mNotif = null;
    target._favButtonR = null;
    target.mRandom = null;
    target.mStopRandom = null;
    target._arrowCamera = null;
    target.mCameraStop = null;
    target._arrowrButton = null;
    target._arrowlButton = null;
    target._close = null;
    target._open = null;
    target.mMicro = null;
  }
}
