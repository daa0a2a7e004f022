/*
 * Builds the home screen: a StateLayout wraps four grid sections that are filled from one
 * home-data request, and a separate version check can offer an update download. onCreate starts
 * the version check; onCreateView builds the StateLayout, which shows the loading view until
 * getData's callback switches it to success, empty or error. Each of the four init methods creates
 * an adapter and binds it to one RecyclerView, and getData later fills those adapters by section
 * index 0 to 3. The update URL is kept in a field so that it is still available after the
 * permission round trip from verifyStoragePermissions to onRequestPermissionsResult.
 */
package com.bradalin.gamebox.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bradalin.gamebox.NetAddress;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.activity.MoreNewGameActivity;
import com.bradalin.gamebox.activity.TestActivity;
import com.bradalin.gamebox.adapter.AppointmentAdapter;
import com.bradalin.gamebox.adapter.DownGameAdapter;
import com.bradalin.gamebox.adapter.NewAdapter;
import com.bradalin.gamebox.adapter.NewGameAdapter;
import com.bradalin.gamebox.bean.FirstBean;
import com.bradalin.gamebox.bean.UpdateBean;
import com.bradalin.gamebox.tool.DeleteDialog;
import com.bradalin.gamebox.tool.MyApplication;
import com.bradalin.gamebox.tool.StateLayout;
import com.bradalin.gamebox.tool.Update;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 首页展示页面Fragment
 */
public class FirstFragment extends Fragment implements View.OnClickListener {
  //更新功能
  private static final int REQUEST_EXTERNAL_STORAGE = 1;
  /**
   * Both entries are requested together under REQUEST_EXTERNAL_STORAGE whenever the
   * write-permission check in verifyStoragePermissions fails.
   */
  private static String[] PERMISSIONS_STORAGE = {
    "android.permission.READ_EXTERNAL_STORAGE",
    "android.permission.WRITE_EXTERNAL_STORAGE"
  };
  /**
   * Download address from the latest update response. initAPK's callback sets it, and it is read
   * again after a permission grant because requestPermissions does not carry the URL through.
   */
  private String updateurl;
  //展示控件
  private TextView mTvMoreNewGame, mTvDownGame, mTvPlayer, mTvNewGame, mTvOrderGame;
  /**
   * Each grid maps to a section index in getData: mRcvNewGame 0, mRcvOrderGame 1, mRcvDown 2,
   * mRcyPlayer 3.
   */
  private RecyclerView mRcvNewGame, mRcvOrderGame, mRcyPlayer, mRcvDown;
  //适配器
  private NewGameAdapter newGameAdapter;
  private AppointmentAdapter appointmentAdapter;
  private NewAdapter newAdapter;
  /**
   * Created by the init methods; getData only calls setData on them, so they must exist before its
   * response is handled.
   */
  private DownGameAdapter downGameAdapter;
  //加载状态布局
  private StateLayout stateLayout;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The update check runs once per fragment creation, before any view exists; its callback calls
    // getActivity(), so it needs the fragment to be attached when the response arrives.
    initAPK();//检查更新
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Built in code rather than inflated: a vertical LinearLayout holding the StateLayout, which
    // switches between loading, success, empty and error views.
    LinearLayout root = new LinearLayout(MyApplication.context);
    root.setOrientation(LinearLayout.VERTICAL);
    //添加StateLayout布局
    stateLayout = new StateLayout(MyApplication.context);
    root.addView(stateLayout);
    //绑定成功视图
    View successView = getsuccessView();
    stateLayout.bindSuccessView(successView);
    // Loading stays visible until getData's callback calls showSuccessView, showEmptyView or
    // showErrorView.
    stateLayout.showLoadingView();
    //重新加载
    stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
      @Override
      public void onReload() {
        // Reload repeats the steps of the first load: one request plus fresh adapters for all four
        // grids.
        getData();//重新调用请求便可
        initRcvNewGame();
        initRcvOrderGame();
        initRcvDown();
        initRcvPlayer();
      }
    });
    return root;
  }

  public View getsuccessView() {
    // Inflated once per onCreateView and handed to StateLayout, which decides when it is visible.
    View view = View.inflate(MyApplication.context, R.layout.fragment_first, null);
    mRcvNewGame = view.findViewById(R.id.new_game_rcv);//新游
    mRcvOrderGame = view.findViewById(R.id.order_game_rcv);//预约游戏
    mRcyPlayer = view.findViewById(R.id.player_rcv);//玩家推荐
    mRcvDown = view.findViewById(R.id.order_game_down);//下载榜
    mTvMoreNewGame = view.findViewById(R.id.tv_more_new_game);//更多
    mTvNewGame = view.findViewById(R.id.tv_new_game);//新游
    mTvOrderGame = view.findViewById(R.id.tv_order_game);//预约
    mTvDownGame = view.findViewById(R.id.tv_down_game);//下载
    mTvPlayer = view.findViewById(R.id.tv_player);//推荐
    //获取数据，适配器显示数据
    getData();//获取加载后台数据
    initRcvNewGame();
    initRcvOrderGame();
    initRcvDown();
    initRcvPlayer();
    //跳转监听
    mTvMoreNewGame.setOnClickListener(this);
    return view;
  }

  //更新
  private void initAPK() {
    // Compares the server's version code with the installed one and shows an update dialog only
    // when the server's code is higher.
    OkHttpUtils.post()
      .url(NetAddress.UPDATE_URL)
      .addHeader("sign", "YOUR_SIGN_KEY")
      .build()
      .execute(new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
          // A failed check is only logged; the home sections load independently of it.
          Log.e("APK更新", "更新" + call + e + id);
        }

        @Override
        public void onResponse(String response, int id) {
          Log.e("APK更新", "更新" + response);
          Gson gson = new Gson();
          UpdateBean bean = gson.fromJson(response, UpdateBean.class);
          String codeData = bean.getVersionCode();
          String contentData = bean.getUpgradeinfo();
          updateurl = bean.getUpdateurl();
          PackageManager packageManager = getActivity().getPackageManager();
          PackageInfo packageInfo;
          try {
            packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            Log.e("APK更新", "名族" + versionName);
            Log.e("APK更新", "名族" + versionCode);
            // The server sends the code as a string. Equal codes end here; otherwise it is parsed
            // as an int. For example, installed 3 with server "5" shows the dialog, while server
            // "2" falls through and nothing happens.
            if (codeData.equals(String.valueOf(versionCode))) {
              return;
            } else if (versionCode < Integer.parseInt(codeData)) {
              final DeleteDialog updateDialog = new DeleteDialog(getActivity());
              TextView content = updateDialog.getTv_dialog_point();
              TextView context = updateDialog.getTv_dialog_content();
              content.setText("是否更新最新版本");
              context.setText(contentData);
              // The positive button only closes the dialog; the negative button starts the
              // download path below.
              updateDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  updateDialog.dismiss();
                }
              });
              updateDialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Passes the current updateurl; if permission must be requested first, the same
                  // field is read again in onRequestPermissionsResult.
                  verifyStoragePermissions(getActivity(), updateurl);
                  updateDialog.dismiss();
                }
              });
              updateDialog.show();
            }
          } catch (PackageManager.NameNotFoundException e) {
            // Thrown if the app's own package name is not found; the check then ends with only a
            // stack trace.
            e.printStackTrace();
          }
        }
      });
  }

  //网络加载数据
  private void getData() {
    // Fetches all home sections in one request, with pagesize 12 as its only parameter.
    OkHttpUtils.post()
      .url(NetAddress.APPDESK_URL)
      .addHeader("sign", "YOUR_SIGN_KEY")
      .addParams("pagesize", "12")
      .build()
      .execute(new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
          // Any network failure shows the error view, whose reload listener repeats the request.
          stateLayout.showErrorView();
        }

        @Override
        public void onResponse(String response, int id) {
          Log.e("查看首页数据", "首页数据" + response);
          Gson gson = new Gson();
          FirstBean firstBean = gson.fromJson(response, FirstBean.class);
          // Each entry is one section: its name becomes the section title and its gamelist fills
          // that section's adapter.
          List<FirstBean.DataBeanX.DataBean> data = firstBean.getData().getData();
          // The success view is shown if at least one section arrives; an empty or null list shows
          // the empty view instead.
          if (data != null && data.size() > 0) {
            stateLayout.showSuccessView();
            mTvNewGame.setText(data.get(0).getName());
            List<FirstBean.DataBeanX.DataBean.GamelistBean> newRcvList = data.get(0).getGamelist();
            // An empty game list keeps the adapter's previous data, while the title is still
            // updated.
            if (newRcvList != null && newRcvList.size() > 0) {
              newGameAdapter.setData(newRcvList);
            }
            // Sections the server does not send are left as they are.
            if (data.size() > 1) {
              mTvOrderGame.setText(data.get(1).getName());
              List<FirstBean.DataBeanX.DataBean.GamelistBean> appointmentRcvList = data.get(1).getGamelist();
              if (appointmentRcvList != null && appointmentRcvList.size() > 0) {
                appointmentAdapter.setData(appointmentRcvList);
              }
            }
            // For example, a response with three sections fills titles and lists for indices 0 to
            // 2 and leaves the player section untouched.
            if (data.size() > 2) {
              List<FirstBean.DataBeanX.DataBean.GamelistBean> downRcvList = data.get(2).getGamelist();
              mTvDownGame.setText(data.get(2).getName());
              if (downRcvList != null && downRcvList.size() > 0) {
                downGameAdapter.setData(downRcvList);
              }
            }
            if (data.size() > 3) {
              mTvPlayer.setText(data.get(3).getName());
              List<FirstBean.DataBeanX.DataBean.GamelistBean> playerRcvList = data.get(3).getGamelist();
              if (playerRcvList != null && playerRcvList.size() > 0) {
                newAdapter.setData(playerRcvList);
              }
            }
          } else {
            stateLayout.showEmptyView();
          }
        }
      });
  }

  //玩家推荐
  private void initRcvDown() {
    // Binds NewAdapter to mRcyPlayer, the grid that getData fills from section index 3.
    newAdapter = new NewAdapter(getContext());
    // Four columns, the same as every grid on this screen.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
    mRcyPlayer.setLayoutManager(gridLayoutManager);
    mRcyPlayer.setAdapter(newAdapter);
    newAdapter.setOnItemClickListener(new NewAdapter.ItemClickListener() {
      @Override
      public void onItemClick(int pos, String id, String image) {
        // Opens TestActivity with the tapped game's id and image under the extras "ID" and
        // "image"; all four grids use the same extras.
        Intent intent = new Intent();
        intent.setClass(getActivity(), TestActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("image", image);
        startActivity(intent);
      }
    });
  }

  //下载榜
  private void initRcvPlayer() {
    // Binds DownGameAdapter to mRcvDown, which getData fills from section index 2.
    downGameAdapter = new DownGameAdapter(getContext());
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
    mRcvDown.setLayoutManager(gridLayoutManager);
    mRcvDown.setAdapter(downGameAdapter);
    downGameAdapter.setOnItemClickListener(new DownGameAdapter.ItemClickListener() {
      @Override
      public void onItemClick(int pos, String id, String image) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), TestActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("image", image);
        startActivity(intent);
      }
    });
  }

  //预约游戏适配器
  private void initRcvOrderGame() {
    // Grid for section index 1; taps open the same detail screen as the other grids.
    appointmentAdapter = new AppointmentAdapter(getContext());
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
    mRcvOrderGame.setLayoutManager(gridLayoutManager);
    mRcvOrderGame.setAdapter(appointmentAdapter);
    appointmentAdapter.setOnItemClickListener(new AppointmentAdapter.ItemClickListener() {
      @Override
      public void onItemClick(int pos, String id, String image) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), TestActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("image", image);
        startActivity(intent);
      }
    });
  }

  //新游列表
  private void initRcvNewGame() {
    // Grid for section index 0, the first section in getData's response.
    newGameAdapter = new NewGameAdapter(getContext());
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
    mRcvNewGame.setLayoutManager(gridLayoutManager);
    mRcvNewGame.setAdapter(newGameAdapter);
    newGameAdapter.setOnItemClickListener(new NewGameAdapter.ItemClickListener() {
      @Override
      public void onItemClick(int pos, String id, String image) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), TestActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("image", image);
        startActivity(intent);
      }
    });
  }

  @Override
  public void onClick(View view) {
    // Only tv_more_new_game registers this fragment as its click listener, so this case is the
    // only one handled.
    switch (view.getId()) {
      case R.id.tv_more_new_game://新游更多
        Intent intent = new Intent();
        intent.setClass(getContext(), MoreNewGameActivity.class);
        startActivity(intent);
        break;
    }
  }

  //判断是否有权限
  public void verifyStoragePermissions(Activity activity, String url) {
    // Only write access is checked; if it is granted, the download dialog opens directly with the
    // given URL.
    int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (permission != PackageManager.PERMISSION_GRANTED) {
      // 没有写的权限，去申请写的权限，会弹出对话框
      requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
    } else {
      new Update(getActivity()).showDownloadDialog(url, "腾牛网游戏盒");
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case REQUEST_EXTERNAL_STORAGE:
        // The grant decision depends on the first result only; an empty array, as after an
        // interrupted request, takes the failure branch and shows a toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // Uses the updateurl field because the URL given to verifyStoragePermissions is not
          // carried through the permission request.
          new Update(getActivity()).showDownloadDialog(updateurl, "腾牛网游戏盒");
        } else {
          // 没有获取到权限，做特殊处理
          Toast.makeText(getContext(), "获取文件读写权限失败！", Toast.LENGTH_SHORT).show();
        }
        break;
    }
  }
}
