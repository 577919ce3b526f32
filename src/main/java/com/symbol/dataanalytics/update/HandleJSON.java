/*
 * Loads a JSON document from a file path and keeps the parsed result for later retrieval.
 * fetchJSON reads the whole file into one string and parses it as an object that must contain a
 * "config" array, storing both. The getters return null until a parse assigns them. readJSONObject
 * parses an object without requiring the array.
 */
package com.symbol.dataanalytics.update;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandleJSON {

    /**
     * Keeps the value from the last assignment; a parse that fails at the array step leaves
     * _jObject new and _jArray from an earlier call.
     */
    private JSONArray _jArray = null;
    private JSONObject _jObject = null;
    private String _fileName = "";

    public HandleJSON(String fileName)
    {
        _fileName = fileName;
    }

    public JSONArray getJsonArray()
    {
        return _jArray;
    }

    public JSONObject getJsonObject()
    {
        return _jObject;
    }


    /**
     * Read errors come back as the exception message, which is then fed to the parser and normally
     * fails there, so a missing file shows up as false.
     */
    public Boolean fetchJSON(){

        String rawJsonString = readFileContent();
        return readAndParseJSON(rawJsonString);
    }

    // Returns the file content, or the error message if reading failed
    public String readFileContent(){

        String fileContent="";

        File jsonFile = new File(_fileName);
        StringBuilder fileContents = new StringBuilder();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(jsonFile));

            String line;

            // readLine drops line breaks, and the lines are joined with no separator.
            while ((line = reader.readLine()) != null) {
                fileContents.append(line);
            }
            fileContent=fileContents.toString();

        } catch (IOException e) {
            Log.e("DA Self update Client", "File Read IO Exception : " + e.getMessage());

            fileContent = e.getMessage();

        } catch (Exception ex) {

            Log.e("Json File Read", "File Read ERROR : " + ex.getMessage());

            fileContent = ex.getMessage();
        }
        finally{
            if(reader!= null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return fileContent;
    }


    /**
     * Returns true only when the text is an object whose "config" key holds an array:
     * {"config":[1,2]} sets both fields, while {"config":{}} sets _jObject but returns false.
     */
    public Boolean readAndParseJSON(String in) {
        try{

            _jObject = new JSONObject(in);
           _jArray = _jObject.getJSONArray("config");
        } catch (Exception e) {
            Log.e("JSON Parser", "JSON Parser ERROR: " + e.getMessage());
            return false;
        }
        return true;
    }


    /**
     * Replaces _jObject only; _jArray keeps whatever an earlier parse stored.
     */
    public Boolean readJSONObject(String in) {

        try{
            _jObject = new JSONObject(in);

        } catch (Exception e) {
            Log.e("JSON Parser", "JSON Parser ERROR: " + e.getMessage());
            return false;
        }
        return true;
    }
}
