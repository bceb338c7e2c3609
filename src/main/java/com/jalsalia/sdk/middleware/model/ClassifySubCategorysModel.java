package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassifySubCategorysModel implements Serializable {
	public ArrayList<ClassifyChildModel> categorys;
}
