/*
 * Shows a list of Withdraw entries in a RecyclerView, one numbered row per entry with its date,
 * coin amount, status text and a status icon. The constructor keeps the caller's list and a
 * Context, onCreateViewHolder inflates a row and its ViewHolder looks up the row's views once, and
 * onBindViewHolder fills those views from the entry at the given position. The Context is used
 * only to load the status icon drawables.
 */
package com.oblatix.spinnerlucky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblatix.spinnerlucky.R;
import com.oblatix.spinnerlucky.model.Withdraw;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
  /**
   * The list reference is stored as passed, and getItemCount reads its size on each call.
   */
  private List<Withdraw> withdrawals;
  private Context context;

  public HistoryAdapter(List<Withdraw> data, Context context) {
    this.withdrawals = data;
    this.context = context;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    TextView userName;
    TextView coin;
    TextView no;
    TextView txt_status;
    CircleImageView img_status;

    public ViewHolder(View itemView) {
      super(itemView);
      userName = itemView.findViewById(R.id.txt_name);
      coin = itemView.findViewById(R.id.txt_coin);
      no = itemView.findViewById(R.id.txt_no);
      txt_status = itemView.findViewById(R.id.txt_status);
      img_status = itemView.findViewById(R.id.img_status);
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.layout_history, null);

    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    try {
      // Rows are numbered from one, so position 0 shows "1".
      holder.no.setText(String.valueOf(position + 1));
      // The view held in userName shows the entry's date, not a name.
      holder.userName.setText(withdrawals.get(position).getDate());
      holder.coin.setText(withdrawals.get(position).getUserCoin() + " Coins");
      // Capitalize the first letter of the status
      StringBuilder text = new StringBuilder(withdrawals.get(position).getStatus());
      // Only the first letter is raised, so "pending" becomes "Pending". An empty or null status
      // throws here, and the catch below then leaves the status text and icon as they were.
      text.setCharAt(0, Character.toUpperCase(text.charAt(0)));
      holder.txt_status.setText(text.toString());
      // The status is lowercased before comparing, so "Paid" or "PAID" also match. Any status
      // other than paid or pending gets the close icon.
      if (withdrawals.get(position).getStatus().toLowerCase().equals("paid")) {
        holder.img_status.setImageDrawable(context.getResources().getDrawable(R.drawable.done_icon));
      } else if (withdrawals.get(position).getStatus().toLowerCase().equals("pending")) {
        holder.img_status.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_clock));
      } else {
        holder.img_status.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_close));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getItemCount() {
    return withdrawals.size();
  }
}
