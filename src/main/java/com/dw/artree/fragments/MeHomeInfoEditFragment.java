/*
 * Lets the signed-in user edit their profile on one screen. Each time the screen starts, it
 * fetches the user with MeAPI, caches it in the "prefs" SharedPreferences and fills the views from
 * that single mMe object. The nickname, sex, city and study-with edits each change mMe, update
 * their label and call setMy. setMy sends the whole editable profile and caches it again.
 * Education, work and intro open child fragments on the activity's back stack, and category
 * choices return through onActivityResult. Province data for the location picker is built off the
 * UI thread, and the picker reads it under a lock.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dw.artree.R;
import com.dw.artree.activities.CategoryActivity;
import com.dw.artree.activities.MeHomeInfoEditActivity;
import com.dw.artree.activities.MeHomeRealnameCertActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.Province;
import com.dw.artree.models.User;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.me.AddMyArtstyleAPI;
import com.dw.artree.network.me.AddMyArtstyleSkillAPI;
import com.dw.artree.network.me.MeAPI;
import com.dw.artree.network.me.SetMyAPI;
import com.dw.artree.utils.Androids;
import com.google.gson.Gson;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import flexjson.JSONSerializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MeHomeInfoEditFragment extends BaseFragment {

    /**
     * Request codes for CategoryActivity. onActivityResult matches them to choose between the like
     * and the skill artstyle API.
     */
    public static final Integer REQ_CODE_CATEGORY_LIKE = 1;
    public static final Integer REQ_CODE_CATEGORY_SKILL = 2;

    @BindView(R.id.nickname_text_view)
    TextView mNicknameTextView;
    @BindView(R.id.sex_text_view)
    TextView mSexTextView;
    @BindView(R.id.city_text_view)
    TextView mCityTextView;
    @BindView(R.id.intro_text_view)
    TextView mIntroTextView;
    @BindView(R.id.realname_text_view)
    TextView mRealnameTextView;
    @BindView(R.id.realname_image_view)
    ImageView mRealnameImageView;
    @BindView(R.id.realname_layout)
    RelativeLayout mRealnameLayout;
    @BindView(R.id.study_text_view)
    TextView mStudyTextView;
    @BindView(R.id.progress)
    ProgressLinearLayout mProgress;
    @BindView(R.id.category_skill_layout)
    RelativeLayout mCategorySkillLayout;
    @BindView(R.id.category_skill_text_view)
    TextView mCategorySkillTextView;

    @BindView(R.id.edu_layout)
    RelativeLayout mEduLayout;
    @BindView(R.id.work_layout)
    RelativeLayout mWorkLayout;
    @BindView(R.id.category_like_text_view)
    TextView mCategoryLikeTextView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are handled, and data is read only in that branch, so a cancelled pick
        // sends nothing to the server.
        if (resultCode == Activity.RESULT_OK) {
            List<Integer> selectedCategoryIds =
                    data.getIntegerArrayListExtra("selected_category_ids");

            // Any other request code falls through both branches and the ids are dropped.
            if (requestCode == REQ_CODE_CATEGORY_LIKE) {
                addCategoryLike(selectedCategoryIds);

            } else if (requestCode == REQ_CODE_CATEGORY_SKILL) {
                addCategorySkill(selectedCategoryIds);
            }
        }
    }

    /**
     * Assigned in loadMe's inner callback. The dialogs, the intro screen, back() and setMy all
     * read this object, so they work on whatever loadMe last stored.
     */
    private User mMe;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static MeHomeInfoEditFragment newInstance() {
        MeHomeInfoEditFragment fragment = new MeHomeInfoEditFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_me_home_info_edit, container, false);
        ButterKnife.bind(this, view);

        // The picker lists fill on a background thread. If locationDialog runs before this
        // finishes, the picker can show empty lists.
        new LoadProvincesTask().execute();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including returns from child fragments and the cert activity. The
        // loading view stays up until loadMe's callback calls showContent.
        mProgress.showLoading();
        loadMe();
    }

    @OnClick({R.id.backImageView,
            R.id.edu_layout, R.id.work_layout,
            R.id.study_layout, R.id.intro_layout,
            R.id.nickname_layout, R.id.sex_layout,
            R.id.location_layout, R.id.category_like_layout,
            R.id.realname_layout, R.id.category_skill_layout})
    public void onViewClicked(View view) {
        FragmentTransaction ft;
        // Child screens replace this fragment in R.id.fragment_container and are added to the back
        // stack, so popping returns here and onStart reloads the user.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        switch (view.getId()) {
            case R.id.backImageView:
                back();
                break;
            case R.id.edu_layout:
                ft = fm.beginTransaction();
                ft.replace(R.id.fragment_container, MeHomeInfoEditEducationFragment.newInstance());
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.work_layout:
                ft = fm.beginTransaction();
                ft.replace(R.id.fragment_container, MeHomeInfoEditWorkFragment.newInstance());
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.study_layout:
                studyWithDialog();
                break;
            case R.id.intro_layout:
                ft = fm.beginTransaction();
                // The current description prefills the editor, and the finished text goes to the
                // host activity through OnIntroFinishedListener. updateUI later reads it back with
                // getTypedIntro.
                ft.replace(R.id.fragment_container, MeHomeInfoEditIntroFragment.newInstance(mMe.getDescription()));
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.nickname_layout:
                nicknameDialog();
                break;
            case R.id.sex_layout:
                sexDialog();
                break;
            case R.id.location_layout:
                locationDialog();
                break;
            case R.id.category_like_layout:
                Intent likIntent = new Intent(getContext(), CategoryActivity.class);
                // The "from" extra tells CategoryActivity which list it serves; the request code
                // decides which API gets the result.
                likIntent.putExtra("from", CategoryActivity.FROM_LIKE);
                startActivityForResult(likIntent, REQ_CODE_CATEGORY_LIKE);
                break;
            case R.id.realname_layout:
                Intent intent = new Intent(getContext(), MeHomeRealnameCertActivity.class);
                // Not started for a result; a new cert status shows only through the reload in
                // onStart.
                startActivity(intent);
                break;
            case R.id.category_skill_layout:
                Intent skillIntent = new Intent(getContext(), CategoryActivity.class);
                skillIntent.putExtra("from", CategoryActivity.FROM_SILL);
                startActivityForResult(skillIntent, REQ_CODE_CATEGORY_SKILL);
                break;
        }
    }

    /**
     * Hands the edited user back to the calling activity in the "user" extra and closes the whole
     * activity, not just this fragment.
     */
    private void back() {
        Intent i = new Intent();
        i.putExtra("user", mMe);
        getActivity().setResult(-1, i);
        getActivity().finish();
    }

    private void nicknameDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dlg_edit);
        dialog.getWindow().setSoftInputMode(5);
        ((TextView) dialog.findViewById(R.id.title_text_view)).setText("编辑昵称");
        final EditText contentEditText = (EditText) dialog.findViewById(R.id.content_edit_text);
        contentEditText.setText(mMe.getNickname());
        // Puts the cursor after the existing nickname; this needs getNickname to be non-null.
        contentEditText.setSelection(mMe.getNickname().length());

        TextView cancelTextView = (TextView) dialog.findViewById(R.id.cancle_text_view);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView confirmTextView = (TextView) dialog.findViewById(R.id.confirm_text_view);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty entry keeps the dialog open and saves nothing.
                if (contentEditText.getText().length() == 0) {
                    return;
                }
                mMe.setNickname(contentEditText.getText().toString());
                mNicknameTextView.setText(mMe.getNickname());
                // setMy sends every editable field, not only the nickname.
                setMy();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void sexDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dlg_option);
        final TextView op1TextView = (TextView) dialog.findViewById(R.id.op1_text_view);
        op1TextView.setText("男");
        final TextView op2TextView = (TextView) dialog.findViewById(R.id.op2_text_view);
        op2TextView.setText("女");

        // Highlights the current choice: sex 1 colors the first option, 2 the second, and any
        // other value leaves both in their layout color.
        if (mMe.getSex() == 1) {
            op1TextView.setTextColor(getResources().getColor(R.color.primary));
        } else if (mMe.getSex() == 2) {
            op2TextView.setTextColor(getResources().getColor(R.color.primary));
        }
        // Both option handlers run the same sequence: set the code and name on mMe, update the
        // label, recolor both options, save, then close.
        op1TextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMe.setSex(1);
                mMe.setSex_name("男");
                mSexTextView.setText("男");
                op1TextView.setTextColor(getResources().getColor(R.color.primary));
                op2TextView.setTextColor(getResources().getColor(R.color.black));
                setMy();
                dialog.dismiss();
            }
        });
        op2TextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMe.setSex(2);
                mMe.setSex_name("女");
                mSexTextView.setText("女");
                op1TextView.setTextColor(getResources().getColor(R.color.black));
                op2TextView.setTextColor(getResources().getColor(R.color.primary));
                setMy();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void locationDialog() {
        final ArrayList<Province> provinces;
        final ArrayList<ArrayList<String>> cities;
        final ArrayList<ArrayList<ArrayList<String>>> areas;
        // Copies all three references under the lock loadProvinces uses, so the listener below
        // always indexes one matching set even if a reload swaps the fields later.
        synchronized (this) {
            provinces = mProvinces;
            cities = mCities;
            areas = mAreas;
        }
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int princeIdx, int cityIdx, int areaIdx, View v) {
                String prince = provinces.get(princeIdx).getPickerViewText();
                String city = cities.get(princeIdx).get(cityIdx);
                String area = areas.get(princeIdx).get(cityIdx).get(areaIdx);
                // The city is left out when it equals the province. For example, province P, city
                // P and area A give "P A", while city C gives "P C A". The "" placeholder area
                // leaves a trailing space.
                String tx = prince + (city.equals(prince) ? "" : (" " + city)) + " " + area;

                mCityTextView.setText(tx);
                mMe.setCity(tx);
                setMy();
            }
        })
                .setTitleText("请选择所在地")
                .setCancelText("退出")
                .setSubmitText("确定")
                .setSubmitColor(getResources().getColor(R.color.primary))
                .setCancelColor(Color.BLACK)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(true)
                .isDialog(false)
                .build();
        // The three lists are parallel by index, so the indexes the listener receives point into
        // the same snapshot.
        pvOptions.setPicker(provinces, cities, areas);
        pvOptions.show();
    }

    private void studyWithDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dlg_edit);
        dialog.getWindow().setSoftInputMode(5);
        ((TextView) dialog.findViewById(R.id.title_text_view)).setText("编辑师从");
        final EditText contentEditText = (EditText) dialog.findViewById(R.id.content_edit_text);
        contentEditText.setText(mMe.getStudy_with());
        // Like the nickname dialog, this needs getStudy_with to be non-null.
        contentEditText.setSelection(mMe.getStudy_with().length());

        TextView cancelTextView = (TextView) dialog.findViewById(R.id.cancle_text_view);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView confirmTextView = (TextView) dialog.findViewById(R.id.confirm_text_view);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (contentEditText.getText().length() == 0) {
                    return;
                }
                mMe.setStudy_with(contentEditText.getText().toString());
                mStudyTextView.setText(mMe.getStudy_with());
                // Black text marks a filled-in value; updateUI applies the same color on reload.
                mStudyTextView.setTextColor(getResources().getColor(R.color.black));
                setMy();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void loadMe() {
        MeAPI meAPI = new MeAPI();
        // The first response is never read. mMe comes only from the second MeAPI request made
        // inside its callback.
        meAPI.execute(getContext(), new Consumer<MeAPI.Response>() {
            @Override
            public void doPostResponse(MeAPI.Response response) {
                MeAPI meAPI = new MeAPI();
                meAPI.execute(MeHomeInfoEditFragment.this.getContext(), new Consumer<MeAPI.Response>() {
                    @Override
                    public void doPostResponse(MeAPI.Response response) {
                        mMe = response.getMe();
                        SharedPreferences sp = MeHomeInfoEditFragment.this.getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
                        // Takes the stored "me_small_pic" and falls back to the fresh pic when no
                        // key exists. The key is then overwritten with the fresh pic, so each load
                        // shows the pic stored by the load before it.
                        mMe.setSmall_pic(sp.getString("me_small_pic", mMe.getPic()));
                        SharedPreferences.Editor editor = sp.edit();
                        // The whole user object graph is stored as JSON under "me", next to the
                        // separate small-pic key.
                        editor.putString("me", new JSONSerializer().deepSerialize(mMe));
                        editor.putString("me_small_pic", response.getMe().getPic());
                        editor.commit();
                        updateUI();
                        mProgress.showContent();
                    }
                });
            }
        });
    }

    private void updateUI() {
        mNicknameTextView.setText(mMe.getNickname());
        mSexTextView.setText(mMe.getSex_name());
        mCityTextView.setText(mMe.getCity());

        // An empty artstyle keeps the layout's placeholder text and color.
        if (mMe.getArtstyle_like().length() != 0) {
            mCategoryLikeTextView.setText(mMe.getArtstyle_like());
            mCategoryLikeTextView.setTextColor(getResources().getColor(R.color.black));
        }

        // Casting the context means this fragment must be hosted by MeHomeInfoEditActivity. The
        // typed intro replaces the description and is saved with setMy on every load, so each
        // onStart also sends a profile update.
        String typedIntro = ((MeHomeInfoEditActivity) getContext()).getTypedIntro();
        mMe.setDescription(typedIntro);
        setMy();

        mIntroTextView.setText(mMe.getDescription());
        // Only cert value 2 shows the certified label. It also makes the row unclickable and hides
        // its image. Every other value shows the uncertified label and leaves the row as it was.
        if (mMe.getCert() != 2) {
            mRealnameTextView.setText("未认证");
        } else {
            mRealnameTextView.setText("已认证");
            mRealnameLayout.setClickable(false);
            mRealnameImageView.setVisibility(View.GONE);
        }

        if (mMe.getStudy_with().length() != 0) {
            mStudyTextView.setText(mMe.getStudy_with());
            mStudyTextView.setTextColor(getResources().getColor(R.color.black));
        }

        // The skill row is made visible only for artists. For other users it keeps its layout
        // visibility.
        if (mMe.getIs_an_artist()) {
            mCategorySkillLayout.setVisibility(View.VISIBLE);
            if (mMe.getArtstyle_skill().length() != 0) {
                mCategorySkillTextView.setText(mMe.getArtstyle_skill());
                mCategorySkillTextView.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * mProvinces, mCities and mAreas are only ever replaced whole inside synchronized(this), never
     * changed in place. Until the first load finishes they are empty lists.
     */
    private ArrayList<Province> mProvinces = new ArrayList<Province>();

    /**
     * Has no onPostExecute. The results reach the UI only through the fields that locationDialog
     * reads under the lock.
     */
    private class LoadProvincesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            loadProvinces();
            return null;
        }
    }

    /**
     * Builds three parallel lists: province i maps to mCities[i], and mAreas[i][c] holds the areas
     * of city c. Each call replaces the lists with a complete new set.
     */
    private void loadProvinces() {
        // Reads province.json through Androids.getJson, then builds all three lists in locals
        // before publishing them.
        String jsonString = Androids.getJson(getContext(), "province.json");
        ArrayList<Province> provinces = parseProvinces(jsonString);
        ArrayList<ArrayList<String>> allCities = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<ArrayList<String>>> allAreas = new ArrayList<ArrayList<ArrayList<String>>>();

        for (int i = 0; i < provinces.size(); i++) {
            ArrayList<String> cities = new ArrayList<>();
            ArrayList<ArrayList<String>> areasOfProvinces = new ArrayList<>();
            for (int c = 0; c < provinces.get(i).getCities().size(); c++) {
                String cityName = provinces.get(i).getCities().get(c).getName();
                cities.add(cityName);
                ArrayList<String> areasOfCity = new ArrayList<>();
                // A city with a null or empty area list gets one "" entry. This way every city has
                // at least one area, and area index 0 is valid for it in the picker; e.g. a city
                // with no areas becomes [""].
                if (provinces.get(i).getCities().get(c).getArea() == null ||
                        provinces.get(i).getCities().get(c).getArea().size() == 0) {
                    areasOfCity.add("");
                } else {
                    for (int d = 0; d < provinces.get(i).getCities().get(c).getArea().size(); d++) {
                        String AreaName = provinces.get(i).getCities().get(c).getArea().get(d);
                        areasOfCity.add(AreaName);
                    }
                }
                areasOfProvinces.add(areasOfCity);
            }

            allCities.add(cities);
            allAreas.add(areasOfProvinces);
        }
        // All three fields are swapped in one locked block, so a reader never sees cities from one
        // load paired with provinces from another.
        synchronized (this) {
            mCities = allCities;
            mAreas = allAreas;
            mProvinces = provinces;
        }
    }

    private ArrayList<ArrayList<String>> mCities = new ArrayList<ArrayList<String>>();

    private ArrayList<ArrayList<ArrayList<String>>> mAreas = new ArrayList<ArrayList<ArrayList<String>>>();

    /**
     * Converts each array element to a Province with Gson. Any exception stops the loop and
     * returns what was parsed so far; e.g. if the third element fails, two provinces come back. A
     * parse of the whole string that fails returns an empty list.
     */
    private ArrayList<com.dw.artree.models.Province> parseProvinces(String result) {

        ArrayList<Province> provinces = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);

            Gson gson = new Gson();

            for (int i = 0; i < data.length(); i++) {
                Province entity = gson.fromJson(data.optJSONObject(i).toString(), Province.class);
                provinces.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return provinces;
    }

    private void setMy() {
        // The callback uses this application context for SharedPreferences rather than calling
        // getContext() again.
        final Context context = getContext().getApplicationContext();
        // Sends seven fields taken from mMe, so every edit resubmits the whole profile.
        SetMyAPI setMyAPI = new SetMyAPI(mMe.getPic_id(), mMe.getNickname(),
                mMe.getCity(), mMe.getDescription(),
                mMe.getStudy_with(), mMe.getBackground_id(), mMe.getSex());
        setMyAPI.execute(context, new Consumer<SetMyAPI.Response>() {
            @Override
            public void doPostResponse(SetMyAPI.Response response) {
                // The small pic is read before caching so that the "me_small_pic" key is rewritten
                // with the value mMe currently holds.
                String small_pic = mMe.getSmall_pic();
                // The name is copied from the nickname before the user is cached under "me".
                mMe.setName(mMe.getNickname());
                SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("me", new JSONSerializer().deepSerialize(mMe));
                editor.putString("me_small_pic", small_pic);
                editor.commit();
            }
        });
    }

    private void addCategoryLike(List<Integer> selectedCategoryIds) {

        // Passes the picked category ids straight to the API; the response handler does nothing.
        AddMyArtstyleAPI addMyArtstyleAPI = new AddMyArtstyleAPI(1, selectedCategoryIds);
        addMyArtstyleAPI.execute(getContext(), new Consumer<AddMyArtstyleAPI.Response>() {
            @Override
            public void doPostResponse(AddMyArtstyleAPI.Response response) {

            }
        });
    }

    private void addCategorySkill(List<Integer> selectedCategoryIds) {

        // Same flow as addCategoryLike, but it sends the ids to the skill API.
        AddMyArtstyleSkillAPI addMyArtstyleSkillAPI = new AddMyArtstyleSkillAPI(
                1, selectedCategoryIds);
        addMyArtstyleSkillAPI.execute(getContext(), new Consumer<AddMyArtstyleSkillAPI.Response>() {
            @Override
            public void doPostResponse(AddMyArtstyleSkillAPI.Response response) {

            }
        });
    }
}
