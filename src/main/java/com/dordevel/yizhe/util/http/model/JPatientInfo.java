/*
 * Patient record bean, not a server response. It holds profile, stay and diagnosis fields, parses
 * the treatresult JSON text into a list on demand and caches it in mShowRuslt, which getShowRuslt
 * and parseResult share. Helpers map the blood code to a label, join shareid values and copy
 * profile fields from another instance.
 */
package com.dordevel.yizhe.util.http.model;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dordevel.yizhe.util.JsonHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 患者信息的bean
 * 
 * 
 */
public class JPatientInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String TAG = JPatientInfo.class.getSimpleName();
	public String id;
	public String name;
	public String head;
	public int sex;
	/**
	 * Only age defaults to an empty string; the other String fields start as null.
	 */
	public String age = "";
	public String birthyear;
	public String birthmonth;
	public String birthday;
	public String height;
	public String weight;
	/**
	 * getBooldType maps 1 to 8 to labels and any other value, including the default 0, to the
	 * unknown label.
	 */
	public int blood;
	public String folderid;
	public String hosid;
	public String allergic;
	public String hosname;
	/** 主治医生id */
	public String doctorid;
	public String bedid;
	public String identity;
	public String intime;
	public String outtime;
	/** 电话号码 */
	public String phone;
	public int chatstatus;
	/** 分享id */
	public List<String> shareid;
	public int status;
	public String treatresultids;
	public long time;
	public String treatresult;
	
	public String getShowRuslts() {
		// Returns the raw treatresult when non-empty; null or empty text gives the no-diagnosis
		// placeholder.
		if (TextUtils.isEmpty(treatresult)) {
			return "未添加诊断";
		}
		return treatresult;
	}
	
	public String getShowRuslt() {
		// Parses only when the cache is null or empty; parseResult returns an empty cached list
		// unchanged, so the placeholder still results. For treatresult ["a","b"] this returns "a".
		if (mShowRuslt == null || mShowRuslt.size() <= 0) {
			mShowRuslt = parseResult();
		}
		return (mShowRuslt == null || mShowRuslt.size() <= 0) ? "未添加诊断"
				: mShowRuslt.get(0);
	}

	/**
	 * 返回治疗结果的解析
	 * 
	 * @return
	 */
	public List<String> parseResult() {

		// Parses only while the cache is null, so later changes to treatresult are not picked up;
		// a failure prints the trace and leaves the cache null, so the next call tries again.
		if (mShowRuslt == null)
			try {
				// Null or empty text returns null without caching anything.
				if (TextUtils.isEmpty(treatresult))
					return null;
				ObjectMapper mapper = JsonHelper.getObjectMapper();
				mShowRuslt = mapper.readValue(treatresult,
						new TypeReference<List<String>>() {
						});
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return mShowRuslt;
	}

	/**
	 * Always returns the same in-hospital label, whatever status holds.
	 */
	public CharSequence getStatusString() {
		return "住院";
	}

	public String getBooldType() {
		String type = "未知";
		switch (blood) {
		case 1:
			type = "A+";
			break;
		case 2:
			type = "B+";
			break;
		case 3:
			type = "AB+";
			break;
		case 4:
			type = "O+";
			break;
		case 5:
			type = "A-";
			break;
		case 6:
			type = "B-";
			break;
		case 7:
			type = "AB-";
			break;
		case 8:
			type = "O-";
			break;
		default:
			break;
		}
		return type;
	}

	public String getSareidString() {
		// Adds a comma after every id, so ["3","5"] gives "3,5," and an empty list gives "";
		// shareid must not be null.
		StringBuilder sb = new StringBuilder();
		for (String id : this.shareid) {
			sb.append(id).append(",");
		}
		return sb.toString();
	}

	private List<String> mShowRuslt;

	/**
	 * 更新患者信息，不更新分享id 和 患者id
	 *
	 * @param patient
	 */
	public void updataDetail(JPatientInfo patient) {
		// Left untouched: id, shareid, chatstatus, status, treatresultids, time, treatresult and
		// the parsed cache.
		this.name = patient.name;
		this.head = patient.head;
		this.sex = patient.sex;
		this.age = patient.age;
		this.birthyear = patient.birthyear;
		this.birthmonth = patient.birthmonth;
		this.birthday = patient.birthday;
		this.height = patient.height;
		this.weight = patient.weight;
		this.blood = patient.blood;
		this.folderid = patient.folderid;
		this.hosid = patient.hosid;
		this.hosname = patient.hosname;
		this.allergic = patient.allergic;
		this.doctorid = patient.doctorid;
		this.bedid = patient.bedid;
		this.identity = patient.identity;
		this.intime = patient.intime;
		this.outtime = patient.outtime;
		this.phone = patient.phone;
	}
}
