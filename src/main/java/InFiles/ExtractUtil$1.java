package InFiles;
