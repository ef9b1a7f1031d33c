/*
 * ButterKnife binding class for LineTextDivider that assigns the three child views by id and
 * clears them again in unbind.
 */
package bg.lorririo.mobile.ui.custom;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import bg.lorririo.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LineTextDivider_ViewBinding implements Unbinder {
  public LineTextDivider target;

  @UiThread
  public LineTextDivider_ViewBinding(LineTextDivider target) {
    this(target, target);
  }

  /**
   * findRequired* throws if an id is missing from source, and the message names the field it was
   * meant for.
   */
  @UiThread
  public LineTextDivider_ViewBinding(LineTextDivider target, View source) {
    this.target = target;

    target.mLineText = Utils.findRequiredViewAsType(source, R.id.tvLineText, "field 'mLineText'", TextView.class);
    target.mLeftDivider = Utils.findRequiredView(source, R.id.vLeftDivider, "field 'mLeftDivider'");
    target.mRightDivider = Utils.findRequiredView(source, R.id.vRightDivider, "field 'mRightDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LineTextDivider target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the target reference first, so the binding no longer holds the view, and then nulls
    // each field.
    this.target = null;

    target.mLineText = null;
    target.mLeftDivider = null;
    target.mRightDivider = null;
  }
}
