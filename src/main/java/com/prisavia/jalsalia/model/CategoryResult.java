package com.prisavia.jalsalia.model;

import java.io.Serializable;

public class CategoryResult implements Serializable {
}
