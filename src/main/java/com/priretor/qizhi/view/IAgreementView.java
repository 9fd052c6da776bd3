/*
 * View contract that receives an agreement's title and content together.
 */
package com.priretor.qizhi.view;

public interface IAgreementView extends IView {

	void setAgreement(String title, String content);

}
