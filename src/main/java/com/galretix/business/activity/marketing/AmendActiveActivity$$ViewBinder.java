/*
 * Attaches the edit-activity form to its inflated layout. bind looks up each required view by
 * resource id in source. It stores the view in the matching field of target, and gives the
 * clickable views debounced listeners that all call target.click, which then switches on the view
 * id. unbind clears only the fields that bind filled, so bind has to run again before those fields
 * are read. Calls arrive through ButterKnife.bind and ButterKnife.unbind on the activity.
 */
package com.galretix.business.activity.marketing;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.business.R;
import com.galretix.business.view.MyMoveGridView;

/**
 * The type parameter lets one binder serve AmendActiveActivity or any subclass, because only that
 * class's package-visible fields and click method are touched.
 */
public class AmendActiveActivity$$ViewBinder<T extends com.galretix.business.activity.marketing.AmendActiveActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how a view is located inside source. For an activity it is the content
   * view, so the layout must already be set when this runs. The single local view is reused for
   * every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted
    // description names the field in that failure.
    view = finder.findRequiredView(source, R.id.add_pic_num, "field 'numPic'");
    // castView converts the found view to the field's declared type, so a layout widget of an
    // incompatible class fails here rather than at first use.
    target.numPic = finder.castView(view, R.id.add_pic_num, "field 'numPic'");
    view = finder.findRequiredView(source, R.id.add_pic_gv, "field 'gv'");
    target.gv = finder.castView(view, R.id.add_pic_gv, "field 'gv'");
    view = finder.findRequiredView(source, R.id.apply_name, "field 'mShop'");
    target.mShop = finder.castView(view, R.id.apply_name, "field 'mShop'");
    view = finder.findRequiredView(source, R.id.apply_theme, "field 'mTheme'");
    target.mTheme = finder.castView(view, R.id.apply_theme, "field 'mTheme'");
    // This view fills a field and also gets a click listener, so the description names both, and
    // tapping the summary text opens the same editor as its button.
    view = finder.findRequiredView(source, R.id.apply_info_edit, "field 'mInfoEdit' and method 'click'");
    target.mInfoEdit = finder.castView(view, R.id.apply_info_edit, "field 'mInfoEdit'");
    // DebouncingOnClickListener drops a click that arrives before a previous click from any of
    // these listeners has been handled, so a double tap on save cannot submit twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Every listener forwards the clicked view itself, because click tells the buttons apart
          // only by their ids.
          target.click(p0);
        }
      });
    // Same pairing as the summary field above: the notice text both fills mRuleEdit and opens the
    // notice editor.
    view = finder.findRequiredView(source, R.id.apply_rule_edit, "field 'mRuleEdit' and method 'click'");
    target.mRuleEdit = finder.castView(view, R.id.apply_rule_edit, "field 'mRuleEdit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // From here to mPeole the lookups only fill fields; the date and address text views get no
    // listener of their own and are changed through the choose_* buttons.
    view = finder.findRequiredView(source, R.id.apply_address_city, "field 'mCAddress'");
    target.mCAddress = finder.castView(view, R.id.apply_address_city, "field 'mCAddress'");
    view = finder.findRequiredView(source, R.id.apply_address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.apply_address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.amend_active_num, "field 'mNum'");
    target.mNum = finder.castView(view, R.id.amend_active_num, "field 'mNum'");
    view = finder.findRequiredView(source, R.id.show_start_time, "field 'startShowTime'");
    target.startShowTime = finder.castView(view, R.id.show_start_time, "field 'startShowTime'");
    view = finder.findRequiredView(source, R.id.show_end_time, "field 'endShowTime'");
    target.endShowTime = finder.castView(view, R.id.show_end_time, "field 'endShowTime'");
    view = finder.findRequiredView(source, R.id.start_time, "field 'startTime'");
    target.startTime = finder.castView(view, R.id.start_time, "field 'startTime'");
    view = finder.findRequiredView(source, R.id.end_time, "field 'endTime'");
    target.endTime = finder.castView(view, R.id.end_time, "field 'endTime'");
    view = finder.findRequiredView(source, R.id.vote_start_time, "field 'voteStartTime'");
    target.voteStartTime = finder.castView(view, R.id.vote_start_time, "field 'voteStartTime'");
    view = finder.findRequiredView(source, R.id.vote_end_time, "field 'voteEndTime'");
    target.voteEndTime = finder.castView(view, R.id.vote_end_time, "field 'voteEndTime'");
    view = finder.findRequiredView(source, R.id.award_start_time, "field 'awardStartTime'");
    target.awardStartTime = finder.castView(view, R.id.award_start_time, "field 'awardStartTime'");
    view = finder.findRequiredView(source, R.id.award_end_time, "field 'awardEndTime'");
    target.awardEndTime = finder.castView(view, R.id.award_end_time, "field 'awardEndTime'");
    view = finder.findRequiredView(source, R.id.apply_people, "field 'mPeole'");
    target.mPeole = finder.castView(view, R.id.apply_people, "field 'mPeole'");
    // The remaining ids are bound only for their clicks; no field keeps a reference to these
    // buttons.
    view = finder.findRequiredView(source, R.id.amend_activie_info, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.amend_activie_notice, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // The eight choose_* buttons each open a date picker for one of the eight time fields bound
    // above.
    view = finder.findRequiredView(source, R.id.choose_start_show_time, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_end_show_time, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_start_time, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_end_time, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_start_vote_time, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_end_vote_time, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_start_award_time, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_end_award_time, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.apply_choose_address, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // Save and publish both reach click, which sets the status that commitAmend submits before
    // calling it.
    view = finder.findRequiredView(source, R.id.apply_save, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.apply_next, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * Only the 18 fields are nulled. Listeners stay on the views, so a tap after unbind would still
   * call click while the fields it reads are null.
   */
  @Override public void unbind(T target) {
    target.numPic = null;
    target.gv = null;
    target.mShop = null;
    target.mTheme = null;
    target.mInfoEdit = null;
    target.mRuleEdit = null;
    target.mCAddress = null;
    target.mAddress = null;
    target.mNum = null;
    target.startShowTime = null;
    target.endShowTime = null;
    target.startTime = null;
    target.endTime = null;
    target.voteStartTime = null;
    target.voteEndTime = null;
    target.awardStartTime = null;
    target.awardEndTime = null;
    target.mPeole = null;
  }
}
