/*
 * Backs a RecyclerView of share targets whose names come from the string array R.array.share, in
 * that array's order. Each bind compares the row's name with string resources to pick an icon, a
 * label and a click action. Most actions call a ShareHelper built once in the constructor from the
 * entity's fields, then send message 1 to the caller's Handler. The item layout holds two
 * alternative view sets per row: the last position shows the "last" set and every other position
 * shows the normal set. Each branch attaches a listener only to the set it shows.
 */
package com.dorrano.forum.wedgit.dialog.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrano.forum.R;
import com.dorrano.forum.entity.forum.ForumShareEntity;
import com.dorrano.forum.util.AppUtil;
import com.dorrano.forum.util.ShareHelper;

import java.util.Arrays;
import java.util.List;

public class ShareDialogAdapter extends RecyclerView.Adapter<ShareDialogAdapter.ShareDialogHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Row labels. Arrays.asList gives a fixed-size list backed by the resource array, so the row
     * count equals that array's length.
     */
    private List<String> shareNames;
    private ShareHelper shareHelper;
    private Handler handler;

    private ForumShareEntity entity;

    public ShareDialogAdapter(Context context, Handler handler, ForumShareEntity entity){
        this.context = context;
        inflater = LayoutInflater.from(context);

        String[] shares = context.getResources().getStringArray(R.array.share);
        shareNames = Arrays.asList(shares);

        // The helper gets the tid, title, link, content, image URL and source read from the entity
        // at construction time.
        shareHelper = new ShareHelper(context,entity.getTid(),entity.getTitle(),
                entity.getLink(),entity.getContent(),entity.getImageUrl(),entity.getFrom());

        this.handler = handler;
        this.entity = entity;
    }

    /**
     * Every row uses the same layout, and viewType is unused.
     */
    @Override
    public ShareDialogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_share_dialog_detail, parent,false);
        return new ShareDialogHolder(view);
    }

    /**
     * A name matching none of the six strings gets no icon, title or listener here, so the holder
     * keeps whatever an earlier bind set.
     */
    @Override
    public void onBindViewHolder(ShareDialogHolder holder, int position) {
        String shareName = shareNames.get(position);


        // Only the final position takes this branch; with 6 names that is position 5. It shows
        // lastItemLayout and hides itemLayout.
        if (position+1 == getItemCount()){
            holder.lastItemLayout.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
            if (shareName.equals(context.getString(R.string.share_qq))){
                Uri uri = Uri.parse("res:///" + R.drawable.ic_qq);
                holder.lastIcon.setImageURI(uri);
                holder.lastTitle.setText(context.getString(R.string.share_qq));
                holder.lastIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareHelper.shareToQQ();
                        handler.sendEmptyMessage(1);
                    }
                });
            }else if (shareName.equals(context.getString(R.string.share_qq_zone))){
                Uri uri = Uri.parse("res:///" + R.drawable.ic_qq_zone);
                holder.lastIcon.setImageURI(uri);
                holder.lastTitle.setText(context.getString(R.string.share_qq_zone));
                holder.lastIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareHelper.shareToQZone();
                        handler.sendEmptyMessage(1);
                    }
                });

            }else if (shareName.equals(context.getString(R.string.share_wechat))){
                Uri uri = Uri.parse("res:///" + R.drawable.ic_wechat);
                holder.lastIcon.setImageURI(uri);
                holder.lastTitle.setText(context.getString(R.string.share_wechat));
                // In this branch the WeChat click calls ShareHelper directly, with no
                // installed-app check.
                holder.lastIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareHelper.shareToWechat();
                        handler.sendEmptyMessage(1);
                    }
                });

            }else if (shareName.equals(context.getString(R.string.share_wechat_monent))){
                Uri uri = Uri.parse("res:///" + R.drawable.ic_wechat_moments);
                holder.lastIcon.setImageURI(uri);
                holder.lastTitle.setText("朋友圈");
                // Same as the WeChat row above, with no installed-app check in this branch.
                holder.lastIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareHelper.shareToWechatMoments();
                        handler.sendEmptyMessage(1);
                    }
                });

            }else if (shareName.equals(context.getString(R.string.share_sina_weibo))){
                Uri uri = Uri.parse("res:///" + R.drawable.ic_sina_weibo);
                holder.lastIcon.setImageURI(uri);
                holder.lastTitle.setText(context.getString(R.string.share_sina_weibo));
                holder.lastIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareHelper.shareToSinaWeibo();
                        handler.sendEmptyMessage(1);
                    }
                });

            }else if (shareName.equals(context.getString(R.string.open_in_browser))){
                Uri uri = Uri.parse("res:///" + R.drawable.ic_browser);
                holder.lastIcon.setImageURI(uri);
                holder.lastTitle.setText("浏览器");
                holder.lastIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // String concatenation turns a null link into the text "null" instead of
                        // throwing; the result is parsed as the URI for ACTION_VIEW.
                        String url = ""+entity.getLink();
                        // 启动浏览器
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                        // Message 1 is sent only after startActivity returns.
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        }else {
            // Non-last rows show itemLayout and hide the last set. This resets visibility that a
            // recycled holder may carry from the last position.
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.lastItemLayout.setVisibility(View.GONE);
            if (shareName.equals(context.getString(R.string.share_qq))){
                Uri uri = Uri.parse("res:///" + R.drawable.ic_qq);
                holder.icon.setImageURI(uri);
                holder.title.setText(context.getString(R.string.share_qq));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareHelper.shareToQQ();
                        handler.sendEmptyMessage(1);
                    }
                });
            }else if (shareName.equals(context.getString(R.string.share_qq_zone))){
                Uri uri = Uri.parse("res:///" + R.drawable.ic_qq_zone);
                holder.icon.setImageURI(uri);
                holder.title.setText(context.getString(R.string.share_qq_zone));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareHelper.shareToQZone();
                        handler.sendEmptyMessage(1);
                    }
                });
            }else if (shareName.equals(context.getString(R.string.share_wechat))){
                Uri uri = Uri.parse("res:///" + R.drawable.ic_wechat);
                holder.icon.setImageURI(uri);
                holder.title.setText(context.getString(R.string.share_wechat));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both WeChat targets first check that the package named by
                        // wechat_package_name is installed. If it is not, only a toast shows, and
                        // neither ShareHelper nor the handler is called.
                        if (!AppUtil
                                .isAppInstalled(context, context.getString(R.string.wechat_package_name))) {
                            Toast.makeText(context, context.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                        } else {
                            shareHelper.shareToWechat();
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
            }else if (shareName.equals(context.getString(R.string.share_wechat_monent))){
                Uri uri = Uri.parse("res:///" + R.drawable.ic_wechat_moments);
                holder.icon.setImageURI(uri);
                holder.title.setText("朋友圈");
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same installed-app check as the WeChat row, guarding the moments share.
                        if (!AppUtil
                                .isAppInstalled(context, context.getString(R.string.wechat_package_name))) {
                            Toast.makeText(context, context.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                        } else {
                            shareHelper.shareToWechatMoments();
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
            }else if (shareName.equals(context.getString(R.string.share_sina_weibo))){
                Uri uri = Uri.parse("res:///" + R.drawable.ic_sina_weibo);
                holder.icon.setImageURI(uri);
                holder.title.setText(context.getString(R.string.share_sina_weibo));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareHelper.shareToSinaWeibo();
                        handler.sendEmptyMessage(1);
                    }
                });
            }else if (shareName.equals(context.getString(R.string.open_in_browser))){
                Uri uri = Uri.parse("res:///" + R.drawable.ic_browser);
                holder.icon.setImageURI(uri);
                holder.title.setText("浏览器");
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same browser action as in the last-row branch; a null link becomes the
                        // text "null".
                        String url = ""+entity.getLink();
                        // 启动浏览器
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return shareNames.size();
    }

    /**
     * Caches both view sets so that onBindViewHolder can choose which one to show and wire up.
     */
    public class ShareDialogHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView icon;
        TextView title;
        LinearLayout itemLayout;

        SimpleDraweeView lastIcon;
        TextView lastTitle;
        LinearLayout lastItemLayout;

        public ShareDialogHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon_share);
            title = itemView.findViewById(R.id.text_title);
            itemLayout = itemView.findViewById(R.id.ll_item);

            lastIcon = itemView.findViewById(R.id.icon_share_last);
            lastTitle = itemView.findViewById(R.id.text_title_last);
            lastItemLayout = itemView.findViewById(R.id.ll_item_last);
        }
    }
}
