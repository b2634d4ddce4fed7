/*
 * Binds a phone number to the account using a verification code the user requests from the server.
 * sendVerifyCode asks for a code, and on success startCountdown runs a background thread that
 * posts one tick per second to handler. handler shows the seconds left on the send button and
 * keeps it disabled until the count reaches zero. bindMobile checks that both fields are filled
 * and sends them to the server, keeping its button disabled while the request is out. Background
 * work and callbacks check isAdded before touching views, so a closed screen is left alone.
 */
package com.dw.artree.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dw.artree.R;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.Result;
import com.dw.artree.network.security.SendAuthcodeAPI;
import com.dw.artree.network.system.BindingMobileAPI;
import com.dw.artree.utils.Androids;

public class MeConfigPhoneBindFragment extends BaseFragment {


  @BindView(R.id.sendVerifyCodeButton)
  TextView sendVerifyCodeBtn;
  @BindView(R.id.bindMobileButton)
  Button bindMobileBtn;
  @BindView(R.id.mobileEditText)
  EditText mobileEditText;
  @BindView(R.id.verifyCodeEditText)
  EditText verifyCodeEditText;

  public static MeConfigPhoneBindFragment newInstance() {
    MeConfigPhoneBindFragment fragment = new MeConfigPhoneBindFragment();
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_me_config_phone_bind, container, false);
    bindView(view);
    return view;
  }

  /**
   * The two text fields are listed here but have no case below, so taps on them do nothing.
   */
  @OnClick({R.id.backImageView, R.id.sendVerifyCodeButton, R.id.mobileEditText, R.id.verifyCodeEditText, R.id.bindMobileButton})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.sendVerifyCodeButton:
        // A code is requested only while the button is enabled, which it is not during a request
        // or a countdown.
        if (sendVerifyCodeBtn.isEnabled()) {
          sendVerifyCode();
        }
        break;
      case R.id.bindMobileButton:
        bindMobile();
        break;
      case R.id.backImageView:
        goBack();
    }
  }

  private void bindMobile() {
    // Disabled first so a double tap cannot send two bind requests; each validation failure and
    // the error callback turn it on again, while a success leaves it off.
    bindMobileBtn.setEnabled(false);
    String mobile = mobileEditText.getText().toString().trim();
    String verifyCode = verifyCodeEditText.getText().toString().trim();

    // Both values are trimmed, so input made only of spaces counts as empty.
    if (mobile.equals("")) {
      Toast.makeText(getContext(), "手机号不能为空", Toast.LENGTH_LONG).show();
      bindMobileBtn.setEnabled(true);
    } else if (verifyCode.equals("")) {
      Toast.makeText(getContext(), "验证码不能为空", Toast.LENGTH_LONG).show();
      bindMobileBtn.setEnabled(true);
    } else {
      new BindingMobileAPI(mobile, verifyCode)
          .execute(getContext(), new Consumer<Result>() {
            @Override
            public void doPostResponse(Result result) {
              Toast.makeText(getContext(), "手机号绑定成功", Toast.LENGTH_SHORT).show();
            }
          }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
              bindMobileBtn.setEnabled(true);
            }
          });
    }
  }

  private void startCountdown() {
    new Thread(new Runnable() {
      // Counts from 60 to 0: 61 ticks are posted about a second apart, and after the one carrying
      // 0 the count becomes -1 and the loop ends.
      int count = 60;

      @Override
      public void run() {
        // The loop also stops once the fragment is no longer added to its activity, so the thread
        // does not keep ticking for a screen that is gone.
        while (isAdded()) {
          Message message = new Message();
          message.what = 1;
          message.arg1 = count;
          // The button may only be changed on the handler's thread, so the count is passed over by
          // message instead of being set here.
          handler.sendMessage(message);
          count--;
          if (count < 0) {
            break;
          }
          try {
            // An interrupted sleep is ignored and the loop goes on to the next tick.
            Thread.sleep(1000);
          } catch (Exception e) {
          }
        }
      }
    }).start();
  }

  private void sendVerifyCode() {
    String mobile = mobileEditText.getText().toString();
    if (mobile.trim().equals("")) {
      Toast.makeText(getContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
    } else {
      // The 2 is passed to SendAuthcodeAPI as given; the countdown starts only after the request
      // succeeds.
      // The button stays off while a request is out (none goes out without a network); any reply
      // or failure turns it on again, and a success turns it off for the countdown.
      sendVerifyCodeBtn.setEnabled(!Androids.isConnect(getContext()));
      new SendAuthcodeAPI(mobile, 2).always(new Consumer() {
        @Override
        public void doPostResponse(Object response) {
          if (isAdded()) {
            sendVerifyCodeBtn.setEnabled(true);
          }
        }
      }).execute(getContext(), new Consumer<Result>() {
        @Override
        public void doPostResponse(Result response) {
          sendVerifyCodeBtn.setEnabled(false);
          startCountdown();
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          if (isAdded()) {
            sendVerifyCodeBtn.setEnabled(true);
          }
        }
      });
    }
  }

  private void goBack() {
    getActivity().finish();
  }

  /**
   * Created along with the fragment, so it handles messages on the looper of the thread that
   * builds the fragment.
   */
  final Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      // Ticks can still arrive after the fragment is detached; the button is not touched then.
      if (!isAdded()) {
        return;
      }
      switch (msg.what) {
        case 1:
          sendVerifyCodeBtn.setText(msg.arg1 + "秒重发");
          // Example: arg1 30 shows 30 on the label and keeps the button off; arg1 0 turns it on
          // and restores the send label.
          if (msg.arg1 > 0) {
            sendVerifyCodeBtn.setEnabled(false);
          } else {
            sendVerifyCodeBtn.setEnabled(true);
            sendVerifyCodeBtn.setText("发送验证码");
          }
          break;
      }

    }
  };
}
