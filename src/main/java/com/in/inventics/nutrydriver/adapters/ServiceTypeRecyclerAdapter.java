/*
 * Backs a RecyclerView of service-type rows whose first item is a header row, built as an ordinary
 * model holding the column titles. Both addServiceTypeData and swapData put that header in place
 * before adding real entries. So once any data exists, position 0 is the header and real items
 * start at 1.
 */
package com.in.inventics.nutrydriver.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.pojo.ServiceTypeModel;
import com.in.inventics.nutrydriver.view_holders.ServiceTypeViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ServiceTypeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ServiceTypeModel> serviceTypeModelList;

    public ServiceTypeRecyclerAdapter() {
        serviceTypeModelList = new ArrayList<>(0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pickup_service_type_custom_row_layout,
                parent, false);
        return new ServiceTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ServiceTypeViewHolder serviceTypeViewHolder = (ServiceTypeViewHolder) holder;
        ServiceTypeModel serviceTypeModel = serviceTypeModelList.get(position);
        serviceTypeViewHolder.bindData(serviceTypeModel);
    }

    @Override
    public int getItemCount() {
        return serviceTypeModelList.size();
    }

    public void addServiceTypeData(ServiceTypeModel serviceTypeModel) {
        if (serviceTypeModel != null) {
            // Inserts the header first when the list is empty, so adding one item to an empty
            // adapter gives two rows and two insert notices, at positions 0 and 1.
            addDummyData();
            serviceTypeModelList.add(serviceTypeModel);
            notifyItemInserted(serviceTypeModelList.size() - 1);
        }
    }

    private void addDummyData() {
        if (serviceTypeModelList.size() == 0) {
            ServiceTypeModel dummyModel = new ServiceTypeModel();
            dummyModel.setServiceType("Service Type");
            dummyModel.setRemarks("Remarks");
            dummyModel.setQty("Qty");
            serviceTypeModelList.add(dummyModel);
            notifyItemInserted(serviceTypeModelList.size() - 1);
        }
    }

    public void swapData(List<ServiceTypeModel> serviceTypeModels) {
        // Null or empty input leaves the current rows alone. Otherwise the list is cleared, the
        // header is re-added at position 0 and the new items are appended, so three models give
        // four rows.
        if (serviceTypeModels != null && serviceTypeModels.size() > 0) {
            this.serviceTypeModelList.clear();
            addDummyData();
            this.serviceTypeModelList.addAll(serviceTypeModels);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, with the header row included whenever it is not empty, so changes
     * made through it skip the adapter's change notifications.
     */
    public List<ServiceTypeModel> getServiceTypeModelList() {
        return serviceTypeModelList;
    }
}
