/*
 * Shows the user's notification settings as five switches, loaded from the server when the view is
 * created and saved back after each toggle. loadConfig fetches the settings behind a progress bar,
 * keeps them in config and calls drawConfig to set each switch. A tap on a switch copies its new
 * state into config, and saveConfig then sends the whole config. A failed save reloads from the
 * server so the switches match what is stored. Taps are ignored until the first load has filled
 * config.
 */
package com.dw.artree.fragments;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dw.artree.R;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.Config;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.Result;
import com.dw.artree.network.me.ConfigAPI;
import com.dw.artree.network.me.MyConfigAPI;
import com.dw.artree.widgets.IOSProgressBar;

public class MeConfigNoticeFragment extends BaseFragment {


  @BindView(R.id.backImageView)
  ImageView backImageView;
  @BindView(R.id.comment_switch)
  SwitchCompat commentSwitch;
  @BindView(R.id.praise_switch)
  SwitchCompat praiseSwitch;
  @BindView(R.id.fans_switch)
  SwitchCompat fansSwitch;
  @BindView(R.id.at_switch)
  SwitchCompat atSwitch;
  @BindView(R.id.msg_switch)
  SwitchCompat msgSwitch;

  /**
   * Null until the first load succeeds; every switch case checks it, so taps before then change
   * nothing on the server.
   */
  private Config config;

  public static MeConfigNoticeFragment newInstance() {
    MeConfigNoticeFragment fragment = new MeConfigNoticeFragment();
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_me_config_notice, container, false);
    bindView(view);
    // The progress bar must exist before loadConfig runs, because loadConfig shows it at once.
    progressBar = new IOSProgressBar(getContext());
    loadConfig();
    return view;
  }

  private void loadConfig() {
    progressBar.show(getContext(), "加载中...");
    new MyConfigAPI()
        .always(new Consumer() {
          @Override
          public void doPostResponse(Object response) {
            progressBar.hide();
          }
        })
        .execute(getContext(), new Consumer<MyConfigAPI.Response>() {
          @Override
          public void doPostResponse(MyConfigAPI.Response response) {
            config = response.getConfig();
            // drawConfig needs the switches bound, which onCreateView does before it calls
            // loadConfig.
            drawConfig();
          }
        });
  }

  private void drawConfig() {
    msgSwitch.setChecked(config.getNotify_priv_msg());
    commentSwitch.setChecked(config.getNotify_comment());
    praiseSwitch.setChecked(config.getNotify_like());
    fansSwitch.setChecked(config.getNotify_new_fan());
    atSwitch.setChecked(config.getNotify_at());
  }

  private void saveConfig() {
    progressBar.show(getContext(), "保存中...");
    // Sends all five flags held in config, not only the one that was just toggled.
    new ConfigAPI()
        .setParams(config.toParams())
        .always(new Consumer() {
          @Override
          public void doPostResponse(Object response) {
            progressBar.hide();
          }
        })
        .execute(getContext(), new Consumer<Result>() {
          @Override
          public void doPostResponse(Result result) {

          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            // On failure the stored settings are fetched again and redrawn, which replaces the
            // local toggle both on screen and in config.
            loadConfig();
          }
        });
  }

  /**
   * Created in onCreateView and shared by load and save; the always callbacks hide it whether the
   * request succeeds or fails.
   */
  private IOSProgressBar progressBar;



  @OnClick({R.id.backImageView, R.id.msg_switch, R.id.comment_switch, R.id.praise_switch, R.id.fans_switch, R.id.at_switch})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.backImageView:
        goBack();
        break;
      case R.id.fans_switch:
        // SwitchCompat flips its checked state before the click reaches this handler, so isChecked
        // already gives the new value.
        if (config != null) {
          config.setNotify_new_fan(fansSwitch.isChecked());
          saveConfig();
        }
        break;
      case R.id.at_switch:
        if (config != null) {
          config.setNotify_at(atSwitch.isChecked());
          saveConfig();
        }
        break;
      case R.id.msg_switch:
        if (config != null) {
          config.setNotify_priv_msg(msgSwitch.isChecked());
          saveConfig();
        }
        break;
      case R.id.comment_switch:
        if (config != null) {
          config.setNotify_comment(commentSwitch.isChecked());
          saveConfig();
        }
        break;
      case R.id.praise_switch:
        if (config != null) {
          config.setNotify_like(praiseSwitch.isChecked());
          saveConfig();
        }
        break;

    }
  }

  private void goBack() {
    getActivity().finish();
  }
}
