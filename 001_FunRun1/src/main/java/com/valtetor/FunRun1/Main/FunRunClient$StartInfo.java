package com.valtetor.FunRun1.Main;

public class FunRunClient$StartInfo {
}
