package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassifyCategorysModel implements Serializable {
	public ArrayList<ClassifyChildModel> categorys;
}
