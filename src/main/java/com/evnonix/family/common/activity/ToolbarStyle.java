package com.evnonix.family.common.activity;

/**
 * Selects which controls ToolbarFactory places around the title.
 */
public enum ToolbarStyle {

  RETURN_TITLE,             // 返回按钮+标题
  RETURN_TITLE_ICON,        // 返回按钮+标题+图标
  RETURN_TITLE_TEXT,        // 返回按钮+标题+文本
  CLOSE_TITLE,              // 关闭按钮+标题
  CLOSE_TITLE_ICON,         // 关闭按钮+标题+图标
  CLOSE_TITLE_TEXT,         // 关闭按钮+标题+文本
  CANCEL_TITLE_TEXT,        // 取消按钮+标题+文本
  TITLE_TEXT,               // 标题+文本
}
