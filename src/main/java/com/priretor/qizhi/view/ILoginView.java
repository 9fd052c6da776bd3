/*
 * View contract that exposes the username and password as readable and writable fields.
 */
package com.priretor.qizhi.view;

public interface ILoginView extends IView {
	
	public String getUsername();

	public void setUsername(String username);

	public String getPassword();

	public void setPassword(String password);
	
}
