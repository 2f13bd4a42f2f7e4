package com.zallarix.lib.showlargeimage.showimage;

import android.view.View;

/**
 * Hides the given view, a progress bar or the original button, on b() and on each exception
 * callback. Exceptions are also reported through loadListener.b().
 */
class PreviewEventListener extends com.davemorrissey.labs.subscaleview.h {

    final ScaleImageAlbumAdapter adapter;
    private final View view;

    PreviewEventListener(ScaleImageAlbumAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void a() {
        // Only delegates; nothing is hidden here.
        super.a();
    }

    @Override
    public void b() {
        super.b();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void a(Exception e) {
        super.a(e);
        if (view != null) view.setVisibility(View.GONE);

        if(adapter.loadListener!=null){
            adapter.loadListener.b();
        }
    }

    @Override
    public void b(Exception e) {
        super.b(e);
        if (view != null) view.setVisibility(View.GONE);

        if(adapter.loadListener!=null){
            adapter.loadListener.b();
        }
    }

    @Override
    public void c(Exception e) {
        super.c(e);
        if (view != null) view.setVisibility(View.GONE);
        if(adapter.loadListener!=null){
            adapter.loadListener.b();
        }
    }

}
