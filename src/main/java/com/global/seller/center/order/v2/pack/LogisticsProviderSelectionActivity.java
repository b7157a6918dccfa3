/*
 * Shows the shipment providers passed as a JSON array in the "shipmentProviders" extra and returns
 * the tapped one's providerId as "providerId" with RESULT_OK. The adapter reads the providers
 * field directly and shows nothing when it is null. Tapping a row calls selectProvider, which sets
 * the result and finishes this screen.
 */
package com.global.seller.center.order.v2.pack;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.shop.sellercenter.R;

import java.io.Serializable;
import java.util.List;

import tracking.AnalyticsTracker;

public class LogisticsProviderSelectionActivity extends AbsBaseActivity {
  public List<Provider> providers;
  public RecyclerView listView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.order_v2_logistics_provider_selection_activity_layout);
    setStatusBarTranslucent();

    String shipmentProviders = getIntent().getStringExtra("shipmentProviders");
    // A missing or empty extra leaves providers null, and getItemCount then reports zero rows.
    if (!TextUtils.isEmpty(shipmentProviders)) {
      providers = JSON.parseArray(shipmentProviders, Provider.class);
    }

    listView = findViewById(R.id.list_view);

    listView.setLayoutManager(new LinearLayoutManager(this));
    listView.setAdapter(new RecyclerView.Adapter() {

      @Override
      public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The divider is hidden on the first row so that separators appear only between rows.
        myViewHolder.getDivider().setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        Provider provider = providers.get(position);
        myViewHolder.getNameText().setText(provider.name);

        // The listener is set again on every bind so that a recycled row captures the provider at
        // its current position.
        holder.itemView.setOnClickListener(v -> onProviderClicked(provider, v));
      }

      private void onProviderClicked(Provider provider, View view) {
        selectProvider(provider);
      }

      @Override
      public int getItemCount() {
        return providers == null ? 0 : providers.size();
      }

      @NonNull
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(LogisticsProviderSelectionActivity.this).inflate(R.layout.order_v2_logistics_provider_selection_item, parent, false);
        return new MyViewHolder(view);
      }
    });

  }

  /**
   * The providerId may be null if the JSON lacked it. ItemSelectionActivity then calls
   * createPackage with a null provider.
   */
  public final void selectProvider(Provider provider) {
    showLazLoading();
    AnalyticsTracker.sendErrorEvent("Page_order_list_new", "Page_order_opt_request_shipmentProvider");

    Intent data = new Intent();
    data.putExtra("providerId", provider.providerId);

    setResult(RESULT_OK, data);
    finish();
  }

  /**
   * fastjson fills these fields from keys of the same names. Only providerId and name are read on
   * this screen.
   */
  public static class Provider implements Serializable {
    public String providerId;
    public String name;
    public String lelName;

    private Provider() {}
  }

  /**
   * Caches the row's text and divider views so that binding needs no lookups.
   */
  public class MyViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public View divider;

    public MyViewHolder(@NonNull View itemView) {
      super(itemView);
      nameText = itemView.findViewById(R.id.text);
      divider = itemView.findViewById(R.id.divid);
    }

    public TextView getNameText() {
      return nameText;
    }

    public View getDivider() {
      return divider;
    }
  }
}
