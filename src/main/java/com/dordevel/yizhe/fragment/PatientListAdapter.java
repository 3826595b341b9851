package com.dordevel.yizhe.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.push.UnreadMessageManager;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.model.JPatientInfo;

import java.util.ArrayList;
import java.util.List;

public class PatientListAdapter extends BaseListAdapter {
    public List<JPatientInfo> patients = new ArrayList<JPatientInfo>();


    public String getPatientId(int position) {
        return patients.get(position).id;
    }

    public void addPatients(List<JPatientInfo> data) {
        if (data != null) patients.addAll(data);
    }

    public void replacePatients(List<JPatientInfo> data) {
        patients.clear();
        if (data != null) {
            patients.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return patients.size();
    }

    @Override
    public Object getItem(int position) {
        return patients.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;
        JPatientInfo bean;

        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_patient_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        if (patients != null) {
            if (patients.size() > position && patients.get(position) != null) {

                try {

                    bean = patients.get(position);

                    holder.name.setText(bean.name);
                    String sexText = null;
                    sexText = bean.sex == 1 ? "男" : "女";
                    if (!TextUtils.isEmpty(bean.age) && !TextUtils.equals("0", bean.age))
                        sexText += " " + bean.age + "岁";
                    holder.sex.setText(sexText);

                    holder.imageHeader.setImageResource(R.drawable.default_avatar);
                    if (!TextUtils.isEmpty(bean.head))
                        ImageLoader.getInstance().displayImage(bean.head,
                                holder.imageHeader, AppConfig.displayOptions);
                    holder.bedId.setText(bean.bedid);
                    UserInfoCache.getInstance().displayNameWithPrefix(bean.doctorid, "主管医生: ", holder.doctor);
                    holder.hospital.setText(bean.hosname);

                    // 病历夹编号
                    holder.folderId.setText(bean.folderid);

                    // 显示了消息提示图标
                    if (UnreadMessageManager.getInstance().hasUnread(bean.id))
                        holder.unreadBadge.setVisibility(View.VISIBLE);
                    else
                        holder.unreadBadge.setVisibility(View.GONE);

                    holder.action.setOnClickListener(new PatientCheckRoomClickListener(this, bean, parent));

                    holder.diagnosis.setText(bean.treatresult.split("，")[0]);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return view;
    }

    class ViewHolder {
        public ImageView imageHeader;
        public TextView name;
        public TextView sex;
        public TextView diagnosis;
        public TextView action;
        public TextView bedId;
        public TextView hospital;
        public TextView doctor;
        public TextView folderId;
        public TextView unreadBadge;


        public ViewHolder(View view) {
            imageHeader = (ImageView) view.findViewById(R.id.imageViewHeader);
            name = (TextView) view.findViewById(R.id.textViewName);
            sex = (TextView) view.findViewById(R.id.textViewSex);
            diagnosis = (TextView) view.findViewById(R.id.textViewDiagnosis);
            action = (TextView) view.findViewById(R.id.buttonAction);

            bedId = (TextView) view.findViewById(R.id.bedid_tv);
            hospital = (TextView) view.findViewById(R.id.in_hospital_tv);
            doctor = (TextView) view.findViewById(R.id.doctor_tv);
            folderId = (TextView) view.findViewById(R.id.folderid_tv);
            unreadBadge = (TextView) view.findViewById(R.id.unread_msg_number);

        }
    }

}
