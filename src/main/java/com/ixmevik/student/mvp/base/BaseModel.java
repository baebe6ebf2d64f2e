package com.ixmevik.student.mvp.base;

import com.ixmevik.student.mvp.base.inter.IBaseModel;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Model基类，持有它的Presenter
 */
public class BaseModel<P> implements IBaseModel {
    protected P mPresenter;

    public BaseModel(P presenter) {
        this.mPresenter = presenter;
    }

    /**
     * The request runs on the io scheduler and its result is delivered on the main thread, so
     * subscribers may touch views. T is the element type of the stream, e.g. ResultBean<UserInfo>.
     */
    public static <T> ObservableTransformer<T, T> observableToMain() {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
