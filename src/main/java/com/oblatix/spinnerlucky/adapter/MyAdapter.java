/*
 * Shows a numbered list of users in a RecyclerView, one row per User with its position,
 * capitalized full name and coin count. Each ViewHolder finds its row views once, and every bind
 * fills them from the list the constructor was given.
 */
package com.oblatix.spinnerlucky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblatix.spinnerlucky.R;
import com.oblatix.spinnerlucky.model.User;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
  private List<User> users;
  private Context context;

  public MyAdapter(List<User> data, Context context) {
    this.users = data;
    this.context = context;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    TextView userName;
    TextView coin;
    TextView no;

    public ViewHolder(View itemView) {
      super(itemView);
      userName = itemView.findViewById(R.id.txt_name);
      coin = itemView.findViewById(R.id.txt_coin);
      no = itemView.findViewById(R.id.txt_no);
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.item_layout, null);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    holder.no.setText(String.valueOf(position + 1));
    String firstName = users.get(position).getFirstName();
    String lastName = " " + users.get(position).getLastName();
    // The first and last names are joined with one space and then split on single spaces. Extra or
    // leading spaces give empty pieces, which the loop skips. For example, "john" and "de vries"
    // give "John De Vries " with a trailing space.
    String[] name = (firstName + lastName).split(" ");
    StringBuilder text = new StringBuilder();

    // Capitalize each word of the full name
    for (String n : name) {
      if (n.isEmpty()) {
        continue;
      }
      // Only the first letter of each word is raised and the rest keeps its case, so "mcDONALD"
      // becomes "McDONALD".
      n = n.substring(0, 1).toUpperCase() + n.substring(1) + " ";
      text.append(n);
    }

    holder.userName.setText(text.toString());
    holder.coin.setText(users.get(position).getUserCoin() + " Coins");
  }

  @Override
  public int getItemCount() {
    return users.size();
  }
}
