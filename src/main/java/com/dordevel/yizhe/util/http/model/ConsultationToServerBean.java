/*
 * Outgoing body built on the client: patientId starts empty, isConsultation defaults to true, and
 * doctorIds stays null until assigned.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * 要发送给服务器的bean
 * 
 * 
 */
public class ConsultationToServerBean implements Serializable {
	private static final long serialVersionUID = 2813280349777836974L;
	public boolean isConsultation = true;
	public String patientId = "";
	public List<String> doctorIds;
}
