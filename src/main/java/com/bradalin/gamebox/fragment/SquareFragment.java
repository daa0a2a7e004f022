/*
 * Builds the square page: a header pager and three horizontal lists, all filled from one block
 * request. onCreateView binds the views and runs initView, which starts that request and sets up
 * the pager. It then creates the list adapters, and the response spreads its blocks over the three
 * lists and the pager. Taps in any list or in the pager open TestActivity with the game's id under
 * "ID", and the more label opens MoreNewGameActivity. The player list reuses the openDetail
 * listener made in initRcvNewGame, so that method must run first.
 */
package com.bradalin.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bradalin.gamebox.NetAddress;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.activity.MoreNewGameActivity;
import com.bradalin.gamebox.activity.TestActivity;
import com.bradalin.gamebox.adapter.AppointmentAdapter;
import com.bradalin.gamebox.adapter.FindHeadPagerAdapter;
import com.bradalin.gamebox.adapter.NewGameAdapter;
import com.bradalin.gamebox.adapter.PlayerGameAdapter;
import com.bradalin.gamebox.bean.GameBlockBean;
import com.bradalin.gamebox.tool.FindHeadPagerCiew;
import com.bradalin.gamebox.tool.FindHeadViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 广场
 */
public class SquareFragment extends Fragment implements View.OnClickListener {
    private FindHeadViewPager head_vp;
    private FindHeadPagerAdapter headPagerAdapter;
    private RecyclerView mRcvNewGame;
    private RecyclerView mRcvOrderGame;
    private RecyclerView mRcyPlayer;
    private NewGameAdapter newGameAdapter;
    private AppointmentAdapter appointmentAdapter;
    private PlayerGameAdapter playerGameAdapter;
    /** Opens a game's detail; the new-game and player lists share it. */
    private NewGameAdapter.ItemClickListener openDetail;
    private TextView mTvMoreNewGame,mTvNewGame,mTvOrderGame,mTvPlayer;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_square,null);
        head_vp = (FindHeadViewPager) view.findViewById(R.id.find_head_vp);
        mRcvNewGame = (RecyclerView) view.findViewById(R.id.new_game_rcv);
        mRcvOrderGame = (RecyclerView) view.findViewById(R.id.order_game_rcv);
        mRcyPlayer = (RecyclerView)view. findViewById(R.id.player_rcv);
        mTvMoreNewGame = (TextView) view. findViewById(R.id.tv_more_new_game);
        mTvNewGame = (TextView) view.findViewById(R.id.tv_new_game);
        mTvOrderGame = (TextView) view.findViewById(R.id.tv_order_game);
        mTvPlayer = (TextView) view. findViewById(R.id.tv_player);
        // The block response writes into all four adapters: the pager's, made in initView, and the
        // lists', made in the three calls after it.
        initView();
        initRcvNewGame();
        initRcvOrderGame();
        initRcvPlayer();
        // Only the more-new-game label gets this click listener, and onClick checks for its id.
        mTvMoreNewGame.setOnClickListener(this);
        return view;
    }

    /**
     * Single-row horizontal list whose taps go through openDetail.
     */
    private void initRcvPlayer() {
        playerGameAdapter = new PlayerGameAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcyPlayer.setLayoutManager(linearLayoutManager);
        mRcyPlayer.setAdapter(playerGameAdapter);
        // Reads openDetail, which initRcvNewGame assigns; if called before it, this would pass
        // null.
        playerGameAdapter.setOnItemClickListener(openDetail);
    }

    private void initRcvOrderGame() {
        appointmentAdapter = new AppointmentAdapter(getContext());
        // Two rows scrolling horizontally, so items fill columns of two from left to right.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(),2,LinearLayoutManager.HORIZONTAL,false);
        mRcvOrderGame.setLayoutManager(linearLayoutManager);
        mRcvOrderGame.setAdapter(appointmentAdapter);
        appointmentAdapter.setOnItemClickListener(new AppointmentAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id,String image) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),TestActivity.class);
                // Sent as a String under "ID". The other two lists use the same key and type, so
                // TestActivity always receives a String ID.
                intent.putExtra("ID",""+id);
                startActivity(intent);
            }
        });
    }

    private void initRcvNewGame() {
        newGameAdapter = new NewGameAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcvNewGame.setLayoutManager(linearLayoutManager);
        mRcvNewGame.setAdapter(newGameAdapter);

        // Stored in a field so initRcvPlayer can attach the same listener. It forwards only the
        // id; the image argument is not used.
        openDetail = new NewGameAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id,String image) {
              Intent intent = new Intent();
              intent.setClass(getActivity(), TestActivity.class);
                intent.putExtra("ID",id);
                startActivity(intent);
            }
        };
        newGameAdapter.setOnItemClickListener(openDetail);
    }

    /**
     * Starts the block request first, then sets up the pager adapter it will fill.
     */
    private void initView() {

        getPictureData();
         headPagerAdapter = new FindHeadPagerAdapter(getActivity());
        head_vp.setAdapter(headPagerAdapter);
        // 20 px gap between pages, with FindHeadPagerCiew transforming each page during scrolls.
        head_vp.setPageMargin(20);
        head_vp.setPageTransformer(false, new FindHeadPagerCiew());
        head_vp.setCurrentItem(1);
        headPagerAdapter.setOnTouchClickListener(new FindHeadPagerAdapter.TouchClickListener() {
            @Override
            public void onTouchClick(int position, int id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),TestActivity.class);
                intent.putExtra("ID",""+id);
                startActivity(intent);
            }
        });
    }
//跳转 更多 新游
    @Override
    public void onClick(View view) {
        // Any other view id does nothing.
        if (view.getId()==R.id.tv_more_new_game){
            Intent intent = new Intent();
            intent.setClass(getContext(), MoreNewGameActivity.class);
            startActivity(intent);
        }
    }

    /**
     * A single request without parameters. A failure is only logged, and the lists and pager are
     * left without data.
     */
    private void getPictureData() {

        OkHttpUtils.post()
                .url(NetAddress.INDEX_BLOCK)
                .addHeader("sign", "YOUR_SIGN")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("首页游戏区块", "区块" + call+e+id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("首页游戏区块", "区块" + response);
                        GameBlockBean gameBlockBean = new Gson().fromJson(response, GameBlockBean.class);
                        // Blocks are read by index, so the response must hold at least four of
                        // them, in the order the lists expect.
                        List<GameBlockBean.DataBean> data = gameBlockBean.getData();

                        // Each list gets a new ArrayList copy of its block's items, and the title
                        // TextView above it gets the block's name.
                        newGameAdapter.setData(new ArrayList<>(data.get(0).getObj()));
                        mTvNewGame.setText(data.get(0).getName());

                        appointmentAdapter.setData(new ArrayList<>(data.get(1).getObj()));
                        mTvOrderGame.setText(data.get(1).getName());

                        playerGameAdapter.setData(new ArrayList<>(data.get(2).getObj()));
                        mTvPlayer.setText(data.get(2).getName());

                        // Blocks 0 to 2 fill the three lists; block 3's items go into the header
                        // pager. If they are null or empty, the pager keeps its current data.
                        List<GameBlockBean.DataBean.ObjBean> obj3 = data.get(3).getObj();
                        if (obj3 != null && obj3.size() > 0) {
                            headPagerAdapter.setData(obj3);
                        }

                    }
                });
    }
}
