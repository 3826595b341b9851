package com.dordevel.yizhe.util.http.request;

import com.easemob.chat.EMGroupManager;
import com.dordevel.yizhe.util.http.model.IDModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Creates a patient by POST; the reply is read as an IDModel and is never cached.
 */
public class AddPatientRequest extends BaseRequest<IDModel>{

	private static String TAG = AddPatientRequest.class.getSimpleName();
	private static String apiPath = "/patient/new";
	
	/**
	 * 按群id列表创建包含群成员的json string
	 * @param grouplistids 群id列表
	 */
    public static String buildGroupMembersJson(ArrayList<String> grouplistids) {
        // One server group lookup per id. A group whose lookup fails is left out and the others are
        // still built; an empty list yields "[]". Example: ["g1"] with members u1,u2 gives
        // [{"groupid":"g1","groupmember":"u1,u2"}].
        JSONArray jsons=new JSONArray();
        
        for (String groupid : grouplistids) {
            try {
                String Members = joinIds(EMGroupManager.getInstance().getGroupFromServer(groupid).getMembers());
                JSONObject jsobj = new JSONObject();
                jsobj.put("groupid", groupid);
                jsobj.put("groupmember", Members);
                jsons.put(jsobj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        
		return jsons.toString();
	}
	
    /**
     * Comma-joins with no trailing comma: ["a","b","c"] gives "a,b,c", an empty list gives "", and
     * null gives null.
     */
    public static String joinIds(List<String> ids) {
		if (ids != null) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < ids.size(); i++) {
				sb.append(ids.get(i));
				if (i < ids.size() - 1) {
					sb.append(",");
				}
			}
			return sb.toString();
		}
		return null;
	}
    
	/**
	 * @param name 姓名
	 * @param phone 电话
	 * @param sex 性别
	 * @param result 诊断结果
	 * @param treatstatusid 诊断id
	 * @param status 标签id
	 * @param doctors 会诊医生id
	 * @param mGroupidsList 群id
	 */
	public void addPatient(String name, String phone, int sex
			, String result,String treatstatusid, String status, ArrayList<String> doctors,ArrayList<String> mGroupidsList) {
		mParams.add("name", name);
		mParams.add("phone", phone);
		mParams.add("sex", sex + "");
		mParams.add("treatresult", result);
		// The groups field is sent only when at least one group id is given.
		if (mGroupidsList != null && !mGroupidsList.isEmpty()) {
			String groupids = buildGroupMembersJson(mGroupidsList);
			mParams.add("groups", groupids);
		}
		
		mParams.add("status", status);
		String temp = joinIds(doctors);
		mParams.add("doctorids", temp);
		// Called last so the request goes out with every parameter set above.
		reload();
	}

	@Override
	protected boolean needCache() {
		return false;
	}

	@Override
	protected boolean isPost() {
		return true;
	}

	@Override
	public String getApiUrl() {
		return apiPath;
	}

	@Override
	public Class<?> getModelClass() {
		return IDModel.class;
	}

}
