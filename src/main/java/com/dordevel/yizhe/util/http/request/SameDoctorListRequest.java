package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.ContactListModel;

/**
 * Uses GET and the default offline cache. Each instance keeps its own URL.
 */
public class SameDoctorListRequest extends BaseRequest<ContactListModel>
{
	private static String majorDoctorsUrl = "/doctor/samemajordoctors";
	private static String hospitalDoctorsUrl = "/doctor/samehospitaldoctors";
	private static String doctorTypeCode = "3";
	private String currentUrl = "";

	public SameDoctorListRequest(int listType)
	{
		switch (listType)
		{
		// Other listType values leave the URL empty, and sendReqData throws.
		case 71:
			currentUrl = majorDoctorsUrl;
			break;
		case 72:
			currentUrl = hospitalDoctorsUrl;

			break;
		case 73:
			currentUrl = doctorTypeCode;
			break;
		default:
			break;
		}

	}

	@Override
	public String getApiUrl()
	{
		return currentUrl;
	}

	@Override
	public Class<?> getModelClass()
	{
		return ContactListModel.class;
	}
}
