package cz.obrirel.sauto.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;

public class DetailPagedFragment_ViewBinding implements Unbinder {
  private DetailPagedFragment target;

  /**
   * Binds DetailPagedFragment's pager field to the required viewPager id, failing at bind time if
   * it is missing.
   */
  public DetailPagedFragment_ViewBinding(DetailPagedFragment target, View source) {
    this.target = target;

    target.vViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'vViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DetailPagedFragment target = this.target;
    // A second unbind throws, because the target was dropped the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vViewPager = null;
  }
}
