package com.taobao.message.kit.provider;

/**
 * ui 参数
 */
public interface MsgUIParamsProvider extends TranslateUIParamsProvider {

  /**
   * order resource
   *
   * @return
   */
  int getOrderResource();

  /**
   * product resource
   *
   * @return
   */
  int getProductResource();

  /**
   * photoresource
   *
   * @return
   */
  int getPhotoResource();

  /**
   * camera resource
   *
   * @return
   */
  int getCameraResource();

  /**
   * more icon
   *
   * @return
   */
  int getChatMoreIcon();

  /**
   * expression click icon
   *
   * @return
   */
  int getChatExpressionClickedIcon();

  /**
   * expression normal icon
   *
   * @return
   */
  int getChatExpressionNormalIcon();

  /**
   * send icon
   *
   * @return
   */
  int getChatSendIcon();

  /**
   * left bubble background
   *
   * @return
   */
  int getLeftBubbleBackgroundResource();

  /**
   * left text color
   *
   * @return
   */
  int getLeftTextMessageViewTextcolor();

  /**
   * left text bubble background
   *
   * @return
   */
  int getLeftTextMessageViewBackgroundResource();

  /**
   * right bubble background
   *
   * @return
   */
  int getRightBubbleBackgroundResource();

  /**
   * right bubble text color
   *
   * @return
   */
  int getRightTextMessageViewTextColor();

  /**
   * right background
   *
   * @return
   */
  int getRightTextMessageViewBackgroundResource();

  /**
   * default avatar background
   *
   * @param isBuyer true 表示买家默认头像反之为卖家的默认头像
   * @param size
   * @return
   */
  int getDefaultAvatarBackgroundResource(boolean isBuyer,int size);

}
