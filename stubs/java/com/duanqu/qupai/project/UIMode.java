// Stand-in (stubs/) for the QuPai SDK's UIMode: which page last saved a project.
package com.duanqu.qupai.project;

public enum UIMode {
    RECORDER,
    EDITOR
}
