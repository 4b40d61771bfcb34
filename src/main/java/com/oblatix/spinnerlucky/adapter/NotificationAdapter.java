/*
 * Lists Notification entries in a RecyclerView, each row showing a plain-text title and a
 * description rendered as HTML. Row views are found once per ViewHolder, and each bind fills them
 * from the entry at that position in the list given to the constructor.
 */
package com.oblatix.spinnerlucky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblatix.spinnerlucky.R;
import com.oblatix.spinnerlucky.model.Notification;

import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
  private List<Notification> notifications;
  private Context context;

  public NotificationAdapter(List<Notification> data, Context context) {
    this.notifications = data;
    this.context = context;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * decreption holds the HTML body of the notification and title holds plain text.
     */
    HtmlTextView decreption;
    TextView title;

    public ViewHolder(View itemView) {
      super(itemView);
      decreption = itemView.findViewById(R.id.decreption);
      title = itemView.findViewById(R.id.title);
    }
  }

  @Override
  public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.notification_item, null);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(NotificationAdapter.ViewHolder holder, int position) {
    holder.title.setText(notifications.get(position).getTitle());
    // A new HtmlHttpImageGetter is built on every bind and tied to this row's own view, so images
    // named in the HTML are fetched for the view that currently shows this entry.
    holder.decreption.setHtml(
        notifications.get(position).getDesc(),
        new HtmlHttpImageGetter(holder.decreption, null, true));
  }

  @Override
  public int getItemCount() {
    return notifications.size();
  }
}
