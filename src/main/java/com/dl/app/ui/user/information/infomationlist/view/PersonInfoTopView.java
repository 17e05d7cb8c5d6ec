/*
 * Four-step progress header that inflates person_info_top_layout into itself and turns taps into
 * step indexes 0 to 3 for an OnStepClickListener. Completion comes from the list given to
 * setPersonInfoItemList: item i's itemStatus, read through InfoStepUtils.isStatusCompleted, marks
 * step i, and a step counts as done only when every earlier step is done too. selectStep gates
 * taps, so a step is reported only when the previous step is done; otherwise it falls back one
 * step at a time. updateStepState paints the circle backgrounds separately and is never called by
 * the click path. Until the list is set, every completion check returns false through a caught
 * exception.
 */
package com.dl.app.ui.user.information.infomationlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dl.app.R;
import com.dl.app.ui.user.information.infomationlist.model.UserStatus;
import com.dl.app.ui.user.information.infomationlist.util.InfoStepUtils;
import com.ui.stack.ThrottleGuard;

import java.util.List;

public class PersonInfoTopView extends LinearLayout implements View.OnClickListener {

  /**
   * Each step has a circle view and a label view, and onClick maps both to the same step index.
   */
  private TextView stepOneView;
  private TextView stepOneTextView;
  private TextView stepTwoView;
  private TextView stepTwoTextView;
  private TextView stepThreeView;
  private TextView stepThreeTextView;
  private TextView stepFourView;
  private TextView stepFourTextView;
  /**
   * There are only three connecting lines, so step four can be tapped only through its circle or
   * label.
   */
  private View stepOneLine;
  private View stepTwoLine;
  private View stepThreeLine;
  /**
   * Index i holds the data for step i. It is null until setPersonInfoItemList is called.
   */
  private List<UserStatus.UserDataItem> itemList;

  public PersonInfoTopView(Context context) {
    super(context);
    initView();
  }

  public PersonInfoTopView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public PersonInfoTopView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  /**
   * Every constructor calls this. Inflating with this view as root attaches the layout, so the
   * findViewById calls below find its children.
   */
  private void initView() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(R.layout.person_info_top_layout, this);
    stepOneView = (TextView) findViewById(R.id.step_one);
    stepTwoView = (TextView) findViewById(R.id.step_two);
    stepThreeView = (TextView) findViewById(R.id.step_three);
    stepFourView = (TextView) findViewById(R.id.step_four);

    stepOneTextView = (TextView) findViewById(R.id.step_one_text);
    stepTwoTextView = (TextView) findViewById(R.id.step_two_text);
    stepThreeTextView = (TextView) findViewById(R.id.step_three_text);
    stepFourTextView = (TextView) findViewById(R.id.step_four_text);

    stepOneLine = findViewById(R.id.step_one_line);
    stepTwoLine = findViewById(R.id.step_two_line);
    stepThreeLine = findViewById(R.id.step_three_line);

    stepOneView.setOnClickListener(this);
    stepTwoView.setOnClickListener(this);
    stepThreeView.setOnClickListener(this);
    stepFourView.setOnClickListener(this);

    stepOneTextView.setOnClickListener(this);
    stepTwoTextView.setOnClickListener(this);
    stepThreeTextView.setOnClickListener(this);
    stepFourTextView.setOnClickListener(this);

    stepOneLine.setOnClickListener(this);
    stepTwoLine.setOnClickListener(this);
    stepThreeLine.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Taps that ThrottleGuard reports as duplicates for this view id are dropped before any step
    // is chosen.
    if (ThrottleGuard.isDuplicate(v.getId())) {
      return;
    }
    switch (v.getId()) {
      case R.id.step_one:
      case R.id.step_one_text:
      case R.id.step_one_line:
        selectStep(0);
        break;
      case R.id.step_two:
      case R.id.step_two_text:
      case R.id.step_two_line:
        selectStep(1);
        break;
      case R.id.step_three:
      case R.id.step_three_text:
      case R.id.step_three_line:
        selectStep(2);
        break;
      case R.id.step_four:
      case R.id.step_four_text:
        selectStep(3);
        break;
      default:
        break;
    }
  }

  /**
   * Selecting step n gives its circle the selected background, then repaints the other three with
   * isSelected false; those calls never recurse further. An unselected step two, three or four
   * shows the selected background only when it and all earlier steps are done. Steps outside 0 to
   * 3 are ignored, and lines and labels are never repainted.
   */
  public void updateStepState(int step, boolean isSelected) {

    int uncompletedBg = R.drawable.info_step_uncompleted_bg;
    int completedBg = R.drawable.info_step_selected_bg;
    switch (step) {
      case 0:
        if (isSelected) {
          stepOneView.setBackgroundResource(completedBg);
          updateStepState(1, false);
          updateStepState(2, false);
          updateStepState(3, false);
          return;
        }
        // An unselected step one still gets the selected background; its completion is not
        // checked.
        stepOneView.setBackgroundResource(completedBg);
        return;
      case 1:
        if (isSelected) {
          stepTwoView.setBackgroundResource(completedBg);
          updateStepState(0, false);
          updateStepState(2, false);
          updateStepState(3, false);
          return;
        }
        int twoBg;
        if (isStepTwoDone()) {
          twoBg = completedBg;
        } else {
          twoBg = uncompletedBg;
        }
        stepTwoView.setBackgroundResource(twoBg);
        return;
      case 2:
        if (isSelected) {
          stepThreeView.setBackgroundResource(completedBg);
          updateStepState(0, false);
          updateStepState(1, false);
          updateStepState(3, false);
          return;
        }
        int threeBg;
        if (isStepThreeDone()) {
          threeBg = completedBg;
        } else {
          threeBg = uncompletedBg;
        }
        stepThreeView.setBackgroundResource(threeBg);
        return;
      case 3:
        if (isSelected) {
          stepFourView.setBackgroundResource(completedBg);
          updateStepState(0, false);
          updateStepState(1, false);
          updateStepState(2, false);
          return;
        }
        int fourBg;
        if (isStepFourDone()) {
          fourBg = completedBg;
        } else {
          fourBg = uncompletedBg;
        }
        stepFourView.setBackgroundResource(fourBg);
        return;
      default:
        return;
    }
  }

  // A step can only be opened once every earlier step is done; otherwise fall back to the previous one.
  public void selectStep(int step) {
    // Example: with steps one and two done and step three not done, selectStep(3) finds
    // isStepThreeDone false and calls selectStep(2). That finds isStepTwoDone true and reports 2.
    // Step 0 is always reported.
    switch (step) {
      case 0:
        // With no listener set, the tap has no effect.
        if (stepListener != null) {
          stepListener.onStepClick(0);
        }
        return;
      case 1:
        if (isStepOneDone()) {
          if (stepListener != null) {
            stepListener.onStepClick(1);
          }
        } else {
          selectStep(0);
        }
        return;
      case 2:
        if (isStepTwoDone()) {
          if (stepListener != null) {
            stepListener.onStepClick(2);
          }
        } else {
          selectStep(1);
        }
        return;
      case 3:
        if (isStepThreeDone()) {
          if (stepListener != null) {
            stepListener.onStepClick(3);
          }
        } else {
          selectStep(2);
        }
        return;
      default:
        return;
    }
  }

  /**
   * Stores the caller's list reference, so later changes to that list show in the next completion
   * check. Backgrounds are not repainted here.
   */
  public void setPersonInfoItemList(List<UserStatus.UserDataItem> list) {
    itemList = list;
  }

  /**
   * Any exception, such as a null list or a list with no item at this index, is printed and read
   * as not done.
   */
  private boolean isStepOneDone() {

    try {
      return InfoStepUtils.isStatusCompleted(itemList.get(0).itemStatus);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  private boolean isStepTwoDone() {
    try {
      // Each step chains to the one before, so isStepFourDone checks all four items in turn.
      return InfoStepUtils.isStatusCompleted(itemList.get(1).itemStatus) && isStepOneDone();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  private boolean isStepThreeDone() {
    try {
      return InfoStepUtils.isStatusCompleted(itemList.get(2).itemStatus) && isStepTwoDone();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  private boolean isStepFourDone() {
    try {
      return InfoStepUtils.isStatusCompleted(itemList.get(3).itemStatus) && isStepThreeDone();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Receives only step indexes that passed the selectStep gate.
   */
  public static interface OnStepClickListener {

    public abstract void onStepClick(int step);
  }

  /**
   * Null until setOnStepClickListener is called. Each stepListener call is null-checked.
   */
  private OnStepClickListener stepListener;

  public void setOnStepClickListener(OnStepClickListener listener) {
    stepListener = listener;
  }
}
