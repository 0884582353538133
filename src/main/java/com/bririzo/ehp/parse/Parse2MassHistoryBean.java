/*
 * Turns a paged mass-message history reply into a list of MassHistoryBean entries and keeps the
 * paging numbers on the parser instance itself. A caller runs parse first and then reads pageNo,
 * pageSize, totalCount and totalPages through the getters. Only the first element of "data" is
 * read, and the message rows come from its "result" array.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.MassHistoryBean;
import com.bririzo.ehp.util.CollectionUtil;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

public class Parse2MassHistoryBean {
	/**
	 * The paging fields start as empty strings and change only when parse finds a non-blank "data"
	 * list, so a reply without data leaves the values from the previous call in place.
	 */
	private String pageNo     = "";
	private String pageSize   = "";
	private String totalCount = "";
	private String totalPages = "";

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}


	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}


	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}


	public String getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(String totalPages) {
		this.totalPages = totalPages;
	}

	/**
	 * Returns an empty list when result is null or has no data, and returns null only when an
	 * exception is thrown while reading. An exception partway through can leave some paging fields
	 * already overwritten.
	 */
	public List<MassHistoryBean> parse(XCJsonBean result) {
		try {
			List<MassHistoryBean> list = new ArrayList<MassHistoryBean>();
			if (result != null) {
				List<XCJsonBean> bean_list = result.getList("data");
				if (!CollectionUtil.isBlank(bean_list)) {
					// The server wraps the page in a one-element "data" array, so any further
					// elements are ignored.
					XCJsonBean bean = bean_list.get(0);
					this.setPageNo(bean.getString("pageNo"));
					this.setPageSize(bean.getString("pageSize"));
					this.setTotalCount(bean.getString("totalCount"));
					this.setTotalPages(bean.getString("totalPages"));
					// The rows are nested under the page object, not under the top-level reply.
					List<XCJsonBean> result2 = bean.getList("result");
					if (!CollectionUtil.isBlank(result2)) {
						for (XCJsonBean base : result2) {
							MassHistoryBean massHistoryBean = new MassHistoryBean();
							massHistoryBean.setMsgId(base.getString("id"));
							massHistoryBean.setMsgContent(base.getString("content"));
							// The message time is read from the "createdAt" key, so a reply that
							// only carries "date" leaves msgTime unset here.
							massHistoryBean.setMsgTime(base.getString("createdAt"));
							massHistoryBean.setDate(base.getString("date"));
							massHistoryBean.setDepartment(base.getString("department"));
							massHistoryBean.setHospital(base.getString("hospital"));
							massHistoryBean.setTitle(base.getString("title"));
							massHistoryBean.setName(base.getString("name"));
							massHistoryBean.setReceiveType(base.getString("receiveType"));
							massHistoryBean.setRecipients(base.getString("recipients"));
							massHistoryBean.setPatientIds(base.getString("patientIds"));

							massHistoryBean.setGroupIds(base.getString("groupIds"));

							massHistoryBean.setEduId(base.getString("eduId"));
							massHistoryBean.setEduTitle(base.getString("eduTitle"));

							massHistoryBean.setEduUrl(base.getString("eduUrl"));
							list.add(massHistoryBean);


						}
					}
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
