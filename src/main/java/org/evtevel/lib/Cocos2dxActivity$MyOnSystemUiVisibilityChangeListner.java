package org.evtevel.lib;

import android.view.View;

class Cocos2dxActivity$MyOnSystemUiVisibilityChangeListner
  implements View.OnSystemUiVisibilityChangeListener
{
  final Cocos2dxActivity activity;

  Cocos2dxActivity$MyOnSystemUiVisibilityChangeListner(Cocos2dxActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSystemUiVisibilityChange(int visibility) {
    // Does not act inside the callback; it posts a task to messageHandler, so onCreate must have
    // run first.
    Cocos2dxActivity.messageHandler.post(new HideNavigationTask(this));
  }
}
