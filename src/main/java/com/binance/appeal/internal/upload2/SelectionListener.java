package com.binance.appeal.internal.upload2;

import com.binance.appeal.internal.model.FileWrapper;

import java.util.List;

public interface SelectionListener {

    void onChanged(List<FileWrapper> previous, List<FileWrapper> current);

    void onSelected(List<FileWrapper> files);

}
