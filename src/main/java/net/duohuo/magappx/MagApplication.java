package net.duohuo.magappx;

import android.app.Application;

import net.duohuo.core.ITongdunOperation;
import net.duohuo.core.dialog.DefaultDialog;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.stub.tongdun.TongdunOperation;

/**
 * The app's start: hands Ioc the application context and binds the implementations behind the
 * interfaces the screens get from Ioc.
 */
public class MagApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Ioc.init(this);
        Ioc.bind(IDialog.class, new DefaultDialog());
        Ioc.bind(ITongdunOperation.class, new TongdunOperation());
    }
}
