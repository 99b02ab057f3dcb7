/*
 * Backs a RecyclerView of action rows for a forum thread's share dialog, where each row is chosen
 * by an integer type code held in itemTypes. The constructor fixes the row order, and
 * onBindViewHolder draws each row's icon and title from the current state and attaches a click
 * listener. Most clicks are passed to the caller's Handler as message codes rather than acted on
 * here. Collect state lives in the shared ForumShareEntity and is changed through requestCollect,
 * while the author/all and sort toggles live in adapter fields that both clicks and the public
 * setters change. The copy-link methods can append or remove a row later.
 */
package com.dorrano.forum.wedgit.dialog.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.dorrano.forum.MyApplication;
import com.dorrano.forum.R;
import com.dorrano.forum.api.ForumApi;
import com.dorrano.forum.activity.LoginActivity;
import com.dorrano.forum.activity.ReportActivity;
import com.dorrano.forum.activity.WebviewActivity;
import com.dorrano.forum.entity.SimpleReplyEntity;
import com.dorrano.forum.entity.forum.ForumShareEntity;
import com.dorrano.forum.net.NetConfig;
import com.dorrano.forum.net.RequestCallback;
import com.dorrano.forum.util.LogUtil;
import com.dorrano.forum.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ForumShareAdapter extends RecyclerView.Adapter<ForumShareAdapter.ForumShareHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Row order as type codes; a row's position is its index here, so lookups by type go through
     * indexOf.
     */
    private List<Integer> itemTypes;

    /**
     * Sends the collect and uncollect requests made by requestCollect.
     */
    private ForumApi<SimpleReplyEntity> collectHelper;

    private ForumShareEntity shareEntity;

    private Handler handler;

    /**
     * State value sent with the next collect click. It is set during bind to 0 when the entity is
     * already collected and to 1 when it is not, so each click asks for the opposite of the state
     * shown.
     */
    private int collectState = 0;
    /**
     * When true, the author/all row offers view-all. Its click flips this, and so does setViewAll.
     */
    private boolean viewAll = false;
    /**
     * When true, the sort row shows ascending. Its click flips this, and so does setSortAscending.
     */
    private boolean sortAscending = false;

    public ForumShareAdapter(Context context, Handler handler, ForumShareEntity shareEntity){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        ShareSDK.initSDK(context,"");

        this.handler = handler;
        this.shareEntity = shareEntity;

        collectHelper = new ForumApi<>();

        // item types: 7 manage (admin only), 0 collect, 1 author/all, 2 jump to page, 3 report, 4 sort, 5 refresh, 6 copy link
        this.itemTypes = new ArrayList<>();
        // The manage row is inserted first, so for admins every other row sits one position later;
        // for example, collect moves from position 0 to 1.
        if (MyApplication.getInstance().getIsAdmin()) {
            this.itemTypes.add(7);
        }
        this.itemTypes.add(0);
        this.itemTypes.add(1);
        this.itemTypes.add(2);
        this.itemTypes.add(3);
        this.itemTypes.add(4);
        this.itemTypes.add(5);
        this.itemTypes.add(6);
    }

    /**
     * Every row uses the same layout; viewType is ignored and the type code is read in
     * onBindViewHolder instead.
     */
    @Override
    public ForumShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_share_dialog_detail,parent,false);
        return new ForumShareHolder(view);
    }



    /**
     * Redraws a row from its type code and replaces the icon's click listener, so a recycled
     * holder does not keep a listener from another row type.
     */
    @Override
    public void onBindViewHolder(final ForumShareHolder holder,final int position) {
        // The divider shows only under the last row, and only when there is more than one row;
        // with 8 rows it is visible at position 7 and gone at positions 0 through 6.
        if (position != 0 && position + 1 == itemTypes.size()){
            LogUtil.log("onBindViewHolder","position: "+ position + "; setVisible");
            holder.divider.setVisibility(View.VISIBLE);
        }else {
            holder.divider.setVisibility(View.GONE);
            LogUtil.log("onBindViewHolder","position: "+ position + "; setGone");
        }

        switch (itemTypes.get(position)){
            case 0:
                // An isCollect value other than 0 or 1 matches neither branch, so the icon, title
                // and collectState keep what the previous bind set.
                int isCollect = shareEntity.getIsCollect();
                if (isCollect == 1){
                    collectState = 0;
                    Uri uri = Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.ic_uncollect);
                    holder.icon.setImageURI(uri);
                    holder.title.setText(context.getString(R.string.forum_uncollect));
                }else if (isCollect == 0){
                    collectState = 1;
                    Uri uri = Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.ic_collect);
                    holder.icon.setImageURI(uri);
                    holder.title.setText(context.getString(R.string.forum_collect));
                }
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A logged-in user sends a request with the thread id parsed as an int,
                        // and a tid that does not parse shows a failure toast instead. A user who
                        // is not logged in is sent to LoginActivity.
                        if (MyApplication.getInstance().isLogin()){
                            try{
                                int tid = Integer.valueOf(shareEntity.getTid());
                                requestCollect(tid,collectState);
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                                Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            case 1:
                // With viewAll false the row shows the view-author icon and text. A click then
                // sets viewAll to true, sends message 3 with arg1 1, and rebinds the row so it now
                // offers view-all.
                if (viewAll){
                    Uri uri = Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.ic_view_all);
                    holder.icon.setImageURI(uri);
                    holder.title.setText(context.getString(R.string.forum_view_all));
                }else{
                    Uri uri = Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.ic_view_author);
                    holder.icon.setImageURI(uri);
                    holder.title.setText(context.getString(R.string.forum_view_author));
                }
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        if (viewAll){
                            msg.arg1 = 0;
                            viewAll = false;
                        }else {
                            viewAll = true;
                            msg.arg1 = 1;
                        }
                        // indexOf finds the row's current position, which differs between the
                        // admin and non-admin lists.
                        notifyItemChanged(itemTypes.indexOf(1));
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                });

                break;
            case 2:
                holder.itemLayout.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.ic_to_page);
                holder.icon.setImageURI(uri);
                holder.title.setText(context.getString(R.string.forum_to_page));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only forwards message 5; no local state changes.
                        handler.sendEmptyMessage(5);
                    }
                });
                break;
            case 3:
                Uri uriReport = Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.ic_report);
                holder.icon.setImageURI(uriReport);
                holder.title.setText(context.getString(R.string.forum_report));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Message 1 goes out before the checks, so it is sent whether the report
                        // screen opens, the login screen opens, or a toast shows.
                        handler.sendEmptyMessage(1);
                        if (!MyApplication.getInstance().isLogin()){
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }else if (StringUtil.isEmpty(shareEntity.getTid())){
                            Toast.makeText(context,"举报举报帖子失败，请重新刷新该贴子...",Toast.LENGTH_SHORT).show();
                        }else {
                            try{
                                // ReportActivity gets the author id, and it gets the thread id as
                                // an int under belong_id. A tid that fails to parse lands in the
                                // catch and shows a toast.
                                Intent intent = new Intent(context, ReportActivity.class);
                                intent.putExtra("user_id",shareEntity.getAuthorId());
                                intent.putExtra("belong_type",1);
                                intent.putExtra("type",1);
                                intent.putExtra("belong_id",Integer.valueOf(shareEntity.getTid()));
                                context.startActivity(intent);
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                                Toast.makeText(context,"举报帖子失败，请重新加载...",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                break;
            case 4:
                // Mirrors the author/all toggle. A click sends message 4 with arg1 1 when
                // switching to ascending and 0 when switching back, then rebinds the row found by
                // indexOf(4).
                if (sortAscending){
                    Uri uri1 = Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.ic_sort_asc);
                    holder.icon.setImageURI(uri1);
                    holder.title.setText(context.getString(R.string.forum_sort_asc));
                }else {
                    Uri uri1 = Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.ic_sort_desc);
                    holder.icon.setImageURI(uri1);
                    holder.title.setText(context.getString(R.string.forum_sort_desc));
                }

                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        msg.what = 4;
                        if (sortAscending){
                            msg.arg1 = 0;
                            sortAscending = false;
                        }else {
                            msg.arg1 = 1;
                            sortAscending = true;
                        }
                        notifyItemChanged(itemTypes.indexOf(4));
                        handler.sendMessage(msg);
                    }
                });


                break;
            case 5:
                Uri uri1 = Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.ic_refresh);
                holder.icon.setImageURI(uri1);
                holder.title.setText(context.getString(R.string.forum_refresh));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only forwards message 2.
                        handler.sendEmptyMessage(2);
                    }
                });
                break;
            case 6:
                Uri uriCopy = Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.ic_copy_url);
                holder.icon.setImageURI(uriCopy);
                holder.title.setText(context.getString(R.string.forum_copy_url));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        String link = shareEntity.getLink();
                        // The stored link is used when it is non-empty. Otherwise the URL is
                        // FORUM_THREAD_URL followed by the tid; for example, an empty link and tid
                        // "123" give FORUM_THREAD_URL + "123".
                        String url = StringUtil.isEmpty(link)?NetConfig.FORUM_THREAD_URL + shareEntity.getTid() : link;
                        cmb.setPrimaryClip(ClipData.newPlainText("label", url));

                        handler.sendEmptyMessage(1);
                        Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                    }
                });

                break;
            case 7:
                    Uri uriStatus = Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.ic_manage);
                    holder.icon.setImageURI(uriStatus);
                    holder.title.setText(context.getString(R.string.forum_manager));
                    holder.icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            // Opens the manage page in WebviewActivity, passing the thread id as
                            // the tid query parameter.
                            intent.putExtra("url", NetConfig.FORUM_MANAGE_URL + "?tid=" + shareEntity.getTid());
                            context.startActivity(intent);
                        }
                    });
                break;
        }

    }

    /**
     * Holds the four views of item_share_dialog_detail, looked up once per created view so that
     * later binds reuse them.
     */
    public class ForumShareHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView icon;
        TextView title;
        LinearLayout itemLayout;
        View divider;

        public ForumShareHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.dialog_divier);
            icon = itemView.findViewById(R.id.icon_share);
            title = itemView.findViewById(R.id.text_title);
            itemLayout = itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * Sends a collect request for the thread, where state 1 asks to collect and 0 to uncollect,
     * matching collectState. onBefore posts message 1 to the handler before the request goes out,
     * and an error shows a generic request-failed toast.
     */
    private void requestCollect(final int tid,final int state){
        collectHelper.collect(tid, state, new RequestCallback<SimpleReplyEntity>() {
            @Override
            public void onError(Request request, Exception error) {
                super.onError(request, error);
                Toast.makeText(context, context.getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                // On ret 0, the new state is stored in the entity and the collect row is refreshed, so
                // the next bind flips collectState. Any other ret leaves the entity unchanged and
                // shows the server's text.
                if (response.getRet() == 0){
                    shareEntity.setIsCollect(state);
                    notifyItemChanged(itemTypes.indexOf(0));
                    String message = "";
                    // The toast text follows the state sent; any state other than 0 or 1 would
                    // show an empty toast.
                    if (state == 1){
                        message = "收藏帖子成功";
                    }else if (state == 0){
                        message = "取消收藏帖子成功";
                    }
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }else {
                    // Concatenating with the empty string makes a null text show as "null" rather
                    // than throw.
                    Toast.makeText(context, ""+response.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }


    /**
     * Changes only the field and does not notify, so the row shows the new value on its next bind.
     */
    public void setViewAll(boolean viewAll) {
        this.viewAll = viewAll;
    }

    /**
     * Same as setViewAll: the sort row picks up the value on its next bind.
     */
    public void setSortAscending(boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    /**
     * Appends the copy-link row at the end only if no row of type 6 exists, so repeated calls add
     * it once.
     */
    public void addCopyLinkItem(){
        if (!itemTypes.contains(6)) {
            itemTypes.add(6);
            notifyDataSetChanged();
        }
    }

    /**
     * The loop keeps the last position that holds 6. Because index is a primitive int, remove
     * deletes by position, not by value. notifyDataSetChanged runs even when nothing was removed.
     */
    public void removeCopyLinkItem(){
        int index = -1;
        for (int i = 0; i < itemTypes.size(); i++) {
            if (itemTypes.get(i) == 6){
                index = i;
            }
        }

        if (index > 0){
            itemTypes.remove(index);
        }
        notifyDataSetChanged();
    }
}
