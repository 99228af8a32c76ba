package com.vallator.chibrain.base.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallator.chibrain.base.entity.CompanyEntity;
import com.vallator.chibrain.base.entity.LegalAndNationEntity;
import com.vallator.chibrain.base.entity.ProvinceEntity;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The registration dictionaries, read from JSON files in assets. Every call reads the file again
 * and keeps its order, so a picked index maps back to the same entry.
 */
public class JsonUtils {

    public static List<CompanyEntity> getCompanyType(Context context) {
        List<CompanyEntity> list = read(context, "company_type.json", new TypeToken<List<CompanyEntity>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static List<ProvinceEntity> getProvinceList(Context context) {
        List<ProvinceEntity> list = read(context, "province.json", new TypeToken<List<ProvinceEntity>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Certificate types and nations; null when the file cannot be read.
     */
    public static LegalAndNationEntity getLegalAndNation(Context context) {
        return read(context, "legal_nation.json", LegalAndNationEntity.class);
    }

    private static <T> T read(Context context, String name, Type type) {
        try (InputStream in = context.getAssets().open(name);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        } catch (Exception e) {
            return null;
        }
    }
}
