/*
 * View contract that fills its adapter with a list of FileInfo.
 */
package com.priretor.qizhi.view.studio;

import com.priretor.qizhi.bean.FileInfo;
import com.priretor.qizhi.view.IView;

import java.util.List;

public interface IFilesView extends IView {

	void fillAdapter(List<FileInfo> fileList);

}
